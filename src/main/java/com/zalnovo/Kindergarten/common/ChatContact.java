/*
 * Holds one chat contact; the three-argument constructor fills chatId, nickName and avatar, and
 * only nickName is read back.
 */
package com.zalnovo.Kindergarten.common;

/**
 * 聊天联系人,保存在xUtils数据库中(见ChatContactUtils),按环信chatId查找昵称和头像
 */
public class ChatContact {
	private int id;
	private String chatId;
	private String nickName;
	private String avatar;

	public ChatContact() {
	}

	public ChatContact(String chatId, String nickName, String avatar) {
		this.chatId = chatId;
		this.nickName = nickName;
		this.avatar = avatar;
	}

	public String getNickName() {
		return nickName;
	}
}
