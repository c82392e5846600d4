/*
 * Second step after UserCodeActivity: the user enters the SMS code and types a password twice. The
 * form is submitted to one of three endpoints chosen by codeType: 1 binds a phone, 3 registers and
 * 4 resets a password. The code button starts counting down as soon as the screen opens, and a
 * resend reuses the same phone number and type. The commit button turns on only for a non-empty
 * code and two passwords of 6 to 11 characters. buildParams then checks the input again; on
 * failure it shows a toast and returns null, so no request is sent. Any other codeType sends
 * nothing.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.api.CircleApi;
import com.zalnovo.Kindergarten.callback.ApiCallback2;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.util.CommonUtils;
import com.zalnovo.Kindergarten.util.UrlConstants;

public class UserPassWordActivity extends BaseActivity implements TextWatcher {

	Context context;
	private TextView phoneText; //电话号码
	private Button getCodeButton; //重新获取验证码按钮
	private Button commitButton; //提交按钮
	private EditText codeEdit; //验证码
	EditText passwordEdit; //密码
	private EditText repeatEdit; //重复密码
	String phone; //电话号码
	int codeType; //验证码类型
	private String title = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.user_password_view);
		super.onCreate(savedInstanceState);
		context = this;
		
		readIntent();
		initViews();
	}
	
	
	/**
	 * 读意图
	 */
	private void readIntent() {
		Intent intent = getIntent();
		// The key spelling matches the one written by UserCodeActivity.
		phone = intent.getStringExtra("phone_mumber");
		codeType = intent.getIntExtra("codeType", 1);
	}
	

	/**
	 * 初始化
	 */
	private void initViews() {
		title = "设置密码";
		setTitle(title);
		
		phoneText = (TextView) findViewById(R.id.phone_number);
		phoneText.setText(phone);
		
		getCodeButton = (Button) findViewById(R.id.user_getcode);
		getCodeButton.setOnClickListener(this);
		
		// The countdown starts at once, since the previous screen has just sent a code.
		setTimer(getCodeButton);
		
		codeEdit = (EditText) findViewById(R.id.editText_sms);
		passwordEdit = (EditText) findViewById(R.id.et_user_password);
		repeatEdit = (EditText) findViewById(R.id.et_user_password_repeat);
		commitButton = (Button) findViewById(R.id.btn_commit);
		commitButton.setOnClickListener(this);
		commitButton.setEnabled(false);
		
		codeEdit.addTextChangedListener(this);
		passwordEdit.addTextChangedListener(this);
		repeatEdit.addTextChangedListener(this);
		
		if (codeType == 4) {
			setTitle(context.getString(R.string.reset_password_title));
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.user_getcode: //重新获取验证码
			CircleApi.getInstance().sendCode(context, phone, codeType, new PasswordCodeCallback());
			break;
		
		case R.id.btn_commit: //提交
			commit();
			break;
		}
	}
	
	/**
	 * 提交请求
	 */
	public void commit() {
		switch (codeType) {
		case 1: //登录绑定手机号
			submitRequest(UrlConstants.bindMobile);
			break;
		case 3: //注册
			// The stored "validateParam" entry is removed before the registration request is sent.
			preferences.remove("validateParam");
			submitRequest(UrlConstants.registere);
			break;
		case 4: //重置密码
			submitRequest(UrlConstants.findPassWord);
			break;
		}
	}
	
	/**
	 * 网络请求
	 */
	private void submitRequest(String url){
		RequestParams params = buildParams(codeType);
		// A null result means validation failed and a toast has already been shown.
		if (params!=null) {
			showLoading();
			RequestHelper.requestPost(context, params, url, new SubmitCallback(this));
		}
	}
	
	/**
	 * 参数
	 */
	public RequestParams buildParams(int codeType) {
		RequestParams params = null;
		String code = codeEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString().trim();
		String repeatString = repeatEdit.getText().toString().trim();
		String warnMessage = "";
		
		// Checks run in order and only the first failure is shown; for example, code "1234" with
		// password "abc" gives the length error.
		if (TextUtils.isEmpty(code)) {
			warnMessage = getString(R.string.register_code_null);
		} else if (password.length() < 6) {
			warnMessage = getString(R.string.login_pwd_length_error);
		} else if (TextUtils.isEmpty(password)) {
			warnMessage = getString(R.string.reset_user_password_hint);
		} else if (!repeatString.equals(password)) {
			warnMessage = getString(R.string.password_equals_repeat);
		} else {
			params = new RequestParams();
			params.put("randomCode", code);
			// A reset sends the password as userPassWord and the number as phone. The other types
			// send userName, codeType and password.
			if (codeType == 4) {
				params.put("userPassWord", password);
				params.put("phone", phone);
			} else {
				params.put("userName", phone);
				params.put("codeType", codeType);
				params.put("password", password);
			}
			
			return params;
		}
		
		if (!TextUtils.isEmpty(warnMessage)) {
			CommonUtils.showToast(context, warnMessage);
			params = null;
		}
		
		return params;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String edit1 = codeEdit.getText().toString();
		String edit2 = passwordEdit.getText().toString().trim();
		String edit3 = repeatEdit.getText().toString().trim();
		// The code is not trimmed here, but both passwords are, and each must have 6 to 11
		// characters; a 12-character password keeps the button disabled.
		if (edit1.equals("")||!((edit2.length()<=11)&&(edit2.length()>=6))||
				!((edit3.length()<=11)&&(edit3.length()>=6))){
			commitButton.setEnabled(false);
		}else {
			commitButton.setEnabled(true);
		}
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}
	
	/**
	 * 获取密码验证码网络回调
	 */
	public class PasswordCodeCallback extends ApiCallback2 {
		@Override
		public void onCodeSuccess(String phone, String code, int codeType) {
			super.onCodeSuccess(phone, code, codeType);
			// The countdown restarts only after the server confirms the new code was sent.
			setTimer(getCodeButton);
		}
	}
	
}
