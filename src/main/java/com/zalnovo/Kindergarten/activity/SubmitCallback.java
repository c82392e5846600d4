/*
 * Handles a successful password submit: it shows the server message or a default toast, then
 * either just closes (codeType 4) or saves the phone and password and returns to login. onFinish
 * closes the loading view.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;
import com.zalnovo.Kindergarten.util.AppUtils;

import org.apache.http.Header;

/**
 * 设置密码提交回调：重置密码后关闭页面；注册、绑定手机号成功后记住账号密码并回到登录页
 */
class SubmitCallback extends ResultCallback {

	final UserPassWordActivity activity;

	SubmitCallback(UserPassWordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResultSuccess(Header[] headers, ApiResponse2 response, String msg, int code) {
		super.onResultSuccess(headers, response, msg, code);
		AppUtils.showToast(activity, TextUtils.isEmpty(msg) ? "提交成功" : msg);
		if (activity.codeType == 4) {
			activity.finish();
			return;
		}
		// The login screen fills its fields from these two preferences.
		activity.preferences.setPhone(activity.phone);
		activity.preferences.setPassword(activity.passwordEdit.getText().toString().trim());
		Intent intent = new Intent(activity, UserLoginActivity.class);
		// CLEAR_TOP removes any activities above an existing login screen in the task, so back
		// does not return into this flow.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.finish();
	}

	@Override
	public void onFinish() {
		super.onFinish();
		activity.dissLoading();
	}
}
