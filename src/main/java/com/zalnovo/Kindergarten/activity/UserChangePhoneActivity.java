/*
 * Replaces the account's phone number in two steps. First it sends an SMS code of type 2 to the
 * entered number. Then it submits the number, type 2 and the code. One callback serves both
 * requests: a sent code starts the countdown on the code button. A successful change stores the
 * returned string as the saved phone and closes the screen.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.api.CircleApi;
import com.zalnovo.Kindergarten.callback.ApiCallback2;

public class UserChangePhoneActivity extends BaseActivity {
	private Context context;

	private EditText phoneEdit; //手机号
	private EditText smsEdit;   //验证码
	private Button okButton; //确定按钮
	private Button getCodeButton; //获取验证码按钮

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.user_change_phone_view);
		super.onCreate(savedInstanceState);
		context = this;
		setTitle("更换手机号");
		initViews();
	}

	/**
	 * 初始化
	 */
	private void initViews() {
		phoneEdit = (EditText) findViewById(R.id.et_user_phone);
		smsEdit = (EditText) findViewById(R.id.editText_sms);
		okButton = (Button) findViewById(R.id.ok_button);
		getCodeButton = (Button) findViewById(R.id.user_getcode);
		okButton.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		String phone = null;
		String code = null;
		switch (v.getId()) {
		case R.id.ok_button: //确定
			phone = phoneEdit.getText().toString().trim();
			code = smsEdit.getText().toString().trim();
			// Both fields are sent as typed after trimming, with no local checks, so empty values
			// go to the server.
			CircleApi.getInstance().changePhone(context, phone, 2, code, new ChangePhoneCallback());
			break;
		case R.id.user_getcode: //发送验证码
			phone = phoneEdit.getText().toString().trim();
			CircleApi.getInstance().sendCode(context, phone, 2, new ChangePhoneCallback());
			break;
		}
	}

	/**
	 * 网络请求回调
	 */
	public class ChangePhoneCallback extends ApiCallback2 {
		@Override
		public void onCodeSuccess(String phone, String code, int codeType) {
			super.onCodeSuccess(phone, code, codeType);
			setTimer(getCodeButton);
		}

		@Override
		public void onSuccessObject(Object object) {
			super.onSuccessObject(object);
			// The cast assumes the server result is a String.
			String result = (String) object;
			preferences.setPhone(result);
			finish();
		}
	}

}
