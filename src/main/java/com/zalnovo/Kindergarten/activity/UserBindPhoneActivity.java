/*
 * Binds a phone number to an account that came from a third-party login. The OAuthModel in the
 * intent extra "other" supplies the uid, nickname, type, token and avatar sent with the bind
 * request. The user first requests an SMS code of type 1, then submits the phone number and the
 * code. BindPhoneCallback serves both requests. It shows a loading indicator for the length of
 * each request and starts the countdown on the code button once a code is sent. On onTouristUser
 * it closes the screen and posts UserEvent(2).
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter;
import com.zalnovo.Kindergarten.api.CircleApi;
import com.zalnovo.Kindergarten.callback.ApiCallback2;
import com.zalnovo.Kindergarten.event.UserEvent;
import com.zalnovo.Kindergarten.model.OAuthModel;
import com.zalnovo.Kindergarten.util.CommonUtils;
import com.zalnovo.Kindergarten.util.CommonUtils2;
import com.zalnovo.Kindergarten.util.UrlConstants;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Vector;

public class UserBindPhoneActivity extends BaseActivity implements TextWatcher {
	
	private Context context;
	private Button bindButton ; //立即绑定按钮
	private Button getCodeButton; //获取验证码按钮
	private TextView protocolText; //用户协议
	private EditText phoneEdit; //手机号
	private EditText codeEdit; //验证码
	
	private String title = "";
	/**
	 * This stays null when the intent lacks the extra; bindPhone then sends nothing.
	 */
	private OAuthModel oauthModel = null; //第三方登录信息
	
	private Vector<HashMap<String, Object>> dataList;

	protected BaseListAdapter<HashMap<String, Object>> adapter; //列表适配器
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.tourist_bind_phone_view);
		super.onCreate(savedInstanceState);
		context = this;
		
		readIntent();
		initViews();
	}
	
	private void readIntent(){
		oauthModel = (OAuthModel) getIntent().getSerializableExtra("other");
	}
	
	private void initViews() {
		title = "绑定手机号";
		setTitle(title);
		
		bindButton = (Button) findViewById(R.id.bind_phone);;
		// The activity is itself the click listener, so clicks on these views land in onClick.
		bindButton.setOnClickListener(this);
		
		getCodeButton = (Button) findViewById(R.id.user_getcode);
		getCodeButton.setOnClickListener(this);
		
		protocolText = (TextView) findViewById(R.id.tv_protocol);
		protocolText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		protocolText.getPaint().setAntiAlias(true);//抗锯齿
		protocolText.setText("<用户使用协议>");
		
		phoneEdit = (EditText) findViewById(R.id.tel_number);
		codeEdit = (EditText) findViewById(R.id.tv_code);
		// Only the phone field is watched; editing the code field never changes the bind button's
		// state.
		phoneEdit.addTextChangedListener(this);
		
		protocolText.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		String phone = null;
		switch (v.getId()) {
		case R.id.user_getcode: //获取验证码
			phone = phoneEdit.getText().toString().trim();
			// The code is requested without the isMobile check that bindPhone applies.
			CircleApi.getInstance().sendCode(context, phone, 1, new BindPhoneCallback());
			break;
		
		case R.id.bind_phone: //确认绑定
			bindPhone();
			break;
			
		case R.id.tv_protocol: //用户协议
			final String protocolTitle = getString(R.string.login_agreement);
			CommonUtils2.openWebView(context, protocolTitle, UrlConstants.regRole);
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
		// Length is counted before trimming, so 11 characters that include spaces also enable the
		// button; the format check comes later, in bindPhone.
		if ((val != null) && (val.length() == 11)) {
			bindButton.setEnabled(true);
		} else {
			bindButton.setEnabled(false);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}
	
	/**
	 * 登录绑定手机号
	 */
	public void bindPhone() {
		String phone = phoneEdit.getText().toString().trim();
		// An invalid number stops here with a toast, before any request is made.
		if (!CommonUtils.isMobile(phone)) {
			CommonUtils.showToast(context, "手机号格式有误");
			return;
		}
		
		String code = codeEdit.getText().toString().trim();
		// Without third-party login data, no request is sent and no message is shown.
		if (oauthModel != null) {
			String uid = oauthModel.getUid();
			String nickName = oauthModel.getNickName();
			String type = oauthModel.getType();
			String token = oauthModel.getToken();
			String userAvatar = oauthModel.getUserAvatar();
			CircleApi.getInstance().bindPhone(context, phone, code, uid, nickName, type, token, userAvatar, new BindPhoneCallback());
		}
	}

	public class BindPhoneCallback extends ApiCallback2 {
		
		@Override
		public void onStart() {
			super.onStart();
			showLoading();
		}

		@Override
		public void onFinish() {
			super.onFinish();
			dissLoading();
		}
		
		@Override
		public void onTouristUser() {
			super.onTouristUser();
			// The screen closes first, and then the event is posted for other subscribers.
			finish();
			EventBus.getDefault().post(new UserEvent(2));
		}

		@Override
		public void onCodeSuccess(String phone, String code, int codeType) {
			super.onCodeSuccess(phone, code, codeType);
			// The countdown starts only after the server confirms the code was sent.
			setTimer(getCodeButton);
		}
	}
}
