/*
 * Holds one global switch; isValid is true only when the switch is on and the password is
 * non-empty.
 */
package com.zalnovo.Kindergarten.util;

import android.text.TextUtils;

/**
 * 客服版开关。打开时登录走客服登录接口（密码先做MD5），不登录聊天服务器、
 * 不更新推送标签、不计在线时长，退出账号只清本地数据。
 */
public class ApiConfig {

	/** 是否为客服版，普通版为 false */
	public static boolean enabled = false;

	/** 这个密码是否走客服登录：客服版下填了密码即是 */
	public static boolean isValid(String password) {
		return enabled && !TextUtils.isEmpty(password);
	}
}
