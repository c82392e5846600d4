/*
 * Runs a third-party sign-in in two Umeng steps. doOauthVerify reports to AuthListener, whose
 * onAuthorized reads uid and token from the result Bundle and requests the user's profile.
 * InfoListener then passes the profile to onUserInfo, which builds an OAuthModel and opens the
 * phone-binding screen. The hosting activity must forward onActivityResult here so that client-app
 * (SSO) authorization can finish. Each failure along the chain ends in a toast with no navigation.
 */
package com.zalnovo.Kindergarten.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.UMSsoHandler;
import com.zalnovo.Kindergarten.activity.UserBindPhoneActivity;
import com.zalnovo.Kindergarten.model.OAuthModel;

import java.util.Map;

/**
 * @description 第三方登录（新浪微博、QQ、微信），通过友盟社会化组件授权并取用户资料，
 * 成功后带着第三方账号信息（OAuthModel，extra "other"）进入绑定手机号界面。
 */
public class ThirdPartyLogin {

	private final Activity activity;

	private final UMSocialService controller;

	public ThirdPartyLogin(Activity activity) {
		this.activity = activity;
		this.controller = UMServiceFactory.getUMSocialService(CommonData.umengSharePackage);
	}

	public void login(SHARE_MEDIA platform) {
		controller.doOauthVerify(activity, platform, new AuthListener(platform));
	}

	/**
	 * 客户端授权（SSO）的结果要转给友盟
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// SSO handlers are looked up by request code; an unknown code gives null and is ignored,
		// so the activity can forward every result here.
		UMSsoHandler ssoHandler = SocializeConfig.getSocializeConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/** 服务器认的平台类型 */
	static String typeOf(SHARE_MEDIA platform) {
		// These strings are the platform types sent to the server; other platforms fall back to
		// the lower-cased enum name.
		switch (platform) {
		case SINA:
			return "sina";
		case QQ:
			return "qq";
		case WEIXIN:
			return "weixin";
		default:
			return platform.name().toLowerCase();
		}
	}

	static String valueOf(Map<String, Object> info, String... keys) {
		if (info == null) {
			return null;
		}
		// Keys are tried in order and the first non-empty value wins, which covers fields named
		// differently by each platform. For example, info {nickname: "x"} with keys screen_name,
		// nickname gives "x".
		for (String key : keys) {
			Object value = info.get(key);
			if (value != null && !TextUtils.isEmpty(value.toString())) {
				return value.toString();
			}
		}
		return null;
	}

	void showFailure(String text) {
		Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 授权通过后再取用户资料
	 */
	void onAuthorized(SHARE_MEDIA platform, Bundle value) {
		// uid falls back to openid when the Bundle has no uid. A null Bundle gives null uid and
		// token, and onUserInfo can still find a uid in the profile.
		String uid = value == null ? null : value.getString("uid");
		if (TextUtils.isEmpty(uid) && value != null) {
			uid = value.getString("openid");
		}
		String token = value == null ? null : value.getString("access_token");
		// The profile callback does not carry uid or token, so they are captured in the listener.
		controller.getPlatformInfo(activity, platform, new InfoListener(platform, uid, token));
	}

	/**
	 * 有了第三方账号信息，去绑定手机号
	 */
	void onUserInfo(SHARE_MEDIA platform, String uid, String token, Map<String, Object> info) {
		if (TextUtils.isEmpty(uid)) {
			// Fallback order is uid, then openid, then unionid; with none found, the login stops
			// with a toast.
			uid = valueOf(info, "uid", "openid", "unionid");
		}
		if (TextUtils.isEmpty(uid)) {
			showFailure("获取用户信息失败");
			return;
		}
		// Nickname and avatar keys cover both naming styles, screen_name/profile_image_url and
		// nickname/headimgurl; missing values stay null.
		OAuthModel model = new OAuthModel(uid,
				valueOf(info, "screen_name", "nickname"),
				typeOf(platform),
				token,
				valueOf(info, "profile_image_url", "headimgurl"));
		Intent intent = new Intent(activity, UserBindPhoneActivity.class);
		intent.putExtra("other", model);
		activity.startActivity(intent);
	}

	class AuthListener implements SocializeListeners.UMAuthListener {

		final SHARE_MEDIA platform;

		AuthListener(SHARE_MEDIA platform) {
			this.platform = platform;
		}

		@Override
		public void onStart(SHARE_MEDIA platform) {
		}

		@Override
		public void onComplete(Bundle value, SHARE_MEDIA platform) {
			// Uses the platform captured at login, not the callback argument.
			onAuthorized(this.platform, value);
		}

		@Override
		public void onError(SocializeException e, SHARE_MEDIA platform) {
			showFailure("授权失败");
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			showFailure("授权已取消");
		}
	}

	class InfoListener implements SocializeListeners.UMDataListener {

		final SHARE_MEDIA platform;

		final String uid;

		final String token;

		InfoListener(SHARE_MEDIA platform, String uid, String token) {
			this.platform = platform;
			this.uid = uid;
			this.token = token;
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onComplete(int status, Map<String, Object> info) {
			// Any status other than 200, or a null map, is treated as failure.
			if (status == 200 && info != null) {
				onUserInfo(platform, uid, token, info);
			} else {
				showFailure("获取用户信息失败");
			}
		}
	}

}
