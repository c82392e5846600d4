/*
 * Resets a password by phone number. The code button checks the phone, calls setTimer on itself
 * and asks the server for a verification code. The commit handler checks all four fields and then
 * posts the code, the new password and the phone. Each attempt shows at most one validation
 * message as a toast, and the request outcomes are left to the two callback objects.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.loopj.android.http.RequestParams;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.UrlConstants;

public class UserForgetPasswordActivity extends BaseActivity implements View.OnClickListener{
	Context context;
	private EditText phoneInput,codeInput,passwordInput,confirmInput;
	private Button getCodeButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.reset_password_view);
		super.onCreate(savedInstanceState);
		context=this;
		initViews();
	}
	
	private void initViews(){
		setTitle(context.getString(R.string.reset_password_title));
		
		phoneInput=(EditText)findViewById(R.id.reset_password_name);
		codeInput=(EditText)findViewById(R.id.reset_password_yanzhengma);
		passwordInput=(EditText)findViewById(R.id.reset_password_password);
		confirmInput=(EditText)findViewById(R.id.reset_password_confirm);
		
		getCodeButton=(Button)findViewById(R.id.register_getCode);
		getCodeButton.setOnClickListener(this);
		
	}
	
	public void commit(View v){
		String phone=phoneInput.getText().toString().trim();
		String code=codeInput.getText().toString().trim();
		String password=passwordInput.getText().toString().trim();
		String confirm=confirmInput.getText().toString().trim();
		String text="";
		// Checks run in order and stop at the first failure: empty phone, empty code, empty
		// password, then phone length (must be 11), password length (at least 6), and a matching
		// confirmation. Example: a 10-digit phone with everything else filled in gives the
		// username error; an empty confirmation after a valid password gives the mismatch error.
		if(TextUtils.isEmpty(phone)){
			text=getString(R.string.register_phone);
		}else if(TextUtils.isEmpty(code)){
			text=getString(R.string.register_code_null);
		}else if(TextUtils.isEmpty(password)){
			text=getString(R.string.reset_password_hint);
		}else{
			if(phone.length()!=11){
				text=getString(R.string.login_username_error);
			}else if(password.length()<6){
				text=getString(R.string.login_pwd_length_error);
			}else if(!password.equals(confirm)){
				text=getString(R.string.login_pwd_equail);
			}else{
			
				RequestParams params = new RequestParams();
				params.put("randomCode", code);
				params.put("userPassWord", password);
				params.put("phone", phone);
				RequestHelper.requestPostLogged(context, params, UrlConstants.findPassWord, new ForgetPasswordSuccessCallback(this));
		}
	}
	if (!TextUtils.isEmpty(text))
		AppUtils.showToast(context, text);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.register_getCode:
			requestCode();
			break;
		default:
			break;
		}
	}
	
	private void requestCode(){
		String phone=phoneInput.getText().toString().trim();
		String text="";
		if(TextUtils.isEmpty(phone)){
			text=getString(R.string.register_phone);
		}else{
			if(phone.length()!=11){
				text=getString(R.string.login_username_error);
			}else{
				setTimer(getCodeButton);
				RequestParams params = new RequestParams();
				params.put("phone", phone);
				// The stored cookie is set to empty before the code request goes out through
				// requestPost; the later reset in commit uses requestPostLogged instead.
				preferences.setCookie("");
				RequestHelper.requestPost(context, params, UrlConstants.getSystemRandomCode, new ForgetPasswordCodeCallback(this));
			}
		}
		if (!TextUtils.isEmpty(text))
			AppUtils.showToast(context, text);
	}
	

}
