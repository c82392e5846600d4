/*
 * First step of registration or password reset. It takes a phone number and requests an SMS code
 * of the type given by the intent. When the code is sent, it moves to UserPassWordActivity with
 * the phone number and type. Type 3 sets the screen up for registration and type 4 for password
 * reset. If the server reports the number as already registered, a dialog offers to log in
 * instead, and DialogConfirmListener handles the confirm button.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.api.CircleApi;
import com.zalnovo.Kindergarten.callback.ApiCallback2;
import com.zalnovo.Kindergarten.util.CommonUtils2;
import com.zalnovo.Kindergarten.view.AlertDialogBuilder;
import com.zalnovo.Kindergarten.util.UrlConstants;

public class UserCodeActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

	private Context context;
	EditText phoneEdit; //手机号
	private LinearLayout describeLayout; //文字说明布局
	private Button registButton; //注册按钮
	private TextView protocolText; //用户使用协议
	private int codeType; //验证码类型
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.user_code_view);
		super.onCreate(savedInstanceState);
		context = this;
		
		readIntent();
		initViews();
	}
	
	/**
	 * 读意图
	 */
	private void readIntent() {
		// The type defaults to 1 when the intent has no value.
		codeType = getIntent().getIntExtra("codeType", 1);
	}
	
	/**
	 * 初始化
	 */
	private void initViews() {
		phoneEdit = (EditText) findViewById(R.id.phone_number);
		describeLayout = (LinearLayout) findViewById(R.id.ll_describe);
		phoneEdit.addTextChangedListener(this);
		registButton = (Button) findViewById(R.id.regist_phone);
		
		protocolText = (TextView) findViewById(R.id.tv_protocol);
		protocolText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		protocolText.getPaint().setAntiAlias(true);
		protocolText.setText("<用户使用协议>");
		
		registButton.setOnClickListener(this);
		// The button stays disabled until the phone field holds exactly 11 characters.
		registButton.setEnabled(false);
		protocolText.setOnClickListener(this);
		
		// Types other than 3 and 4 keep the title, button text and description visibility set in
		// the layout.
		if (codeType == 3) { //注册
			setTitle("注册");
			registButton.setText("注册");
			describeLayout.setVisibility(View.VISIBLE);
		} else if (codeType == 4) { //忘记密码
			setTitle("忘记密码");
			registButton.setText(context.getString(R.string.confirm_ok));
			describeLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		String phone = null;
		switch (v.getId()) {
		case R.id.tv_protocol: //用户协议
			final String protocolTitle = getString(R.string.login_agreement);
			CommonUtils2.openWebView(context, protocolTitle, UrlConstants.regRole);
			break;
		case R.id.regist_phone: //注册
			phone = phoneEdit.getText().toString().trim();
			// This button only sends the code; registration or reset is completed on the next
			// screen.
			CircleApi.getInstance().sendCode(context, phone, codeType, new SendCodeCallback());
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String val = phoneEdit.getText().toString();
		if ((val != null) && (val.length() == 11)) {
			registButton.setEnabled(true);
		} else {
			registButton.setEnabled(false);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 发送验证码回调
	 */
	public class SendCodeCallback extends ApiCallback2 {
		
		@Override
		public void onCodeSuccess(String phone, String code, int codeType) {
			super.onCodeSuccess(phone, code, codeType);
			Intent intent = new Intent(context, UserPassWordActivity.class);
			// The key "phone_mumber" must match the one UserPassWordActivity reads.
			intent.putExtra("phone_mumber", phone);
			// This codeType is the callback's argument, which hides the field of the same name.
			intent.putExtra("codeType", codeType);
			startActivity(intent);
			// Finishing here means Back from the password screen skips this one.
			finish();
		}
		
		@Override
		public void onPhoneRegister(String phone, String code, int codeType) {
			super.onPhoneRegister(phone, code, codeType);
			AlertDialogBuilder dialogBuilder = AlertDialogBuilder.create(context);
			dialogBuilder.setMessage("此号码已经注册，可以直接登录，是否立即登录？").setCancelText("否")
					.setConfirmText("是").setOnConfirmListener(new DialogConfirmListener(UserCodeActivity.this)).show();
		}
	}
	
}
