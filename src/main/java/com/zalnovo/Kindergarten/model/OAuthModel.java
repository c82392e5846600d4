/*
 * Immutable Serializable record of a third-party login result, so it can travel in an Intent to
 * the phone-binding step. All five fields are set only in the constructor.
 */
package com.zalnovo.Kindergarten.model;

import java.io.Serializable;

/**
 * 第三方登录返回的用户信息,绑定手机号时提交给服务器
 */
public class OAuthModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private String uid;
	private String nickName;
	private String type;
	private String token;
	private String userAvatar;

	public OAuthModel(String uid, String nickName, String type, String token, String userAvatar) {
		this.uid = uid;
		this.nickName = nickName;
		this.type = type;
		this.token = token;
		this.userAvatar = userAvatar;
	}

	public String getUid() {
		return uid;
	}

	public String getNickName() {
		return nickName;
	}

	/** 登录平台 */
	public String getType() {
		return type;
	}

	public String getToken() {
		return token;
	}

	public String getUserAvatar() {
		return userAvatar;
	}
}
