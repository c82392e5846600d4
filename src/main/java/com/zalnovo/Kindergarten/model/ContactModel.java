/*
 * One contact, built from a server row or read back from the local database. It carries
 * list-screen state for selection, friendship and invitation, which ContactUtils and callers set.
 */
package com.zalnovo.Kindergarten.model;

import java.io.Serializable;
import java.util.Map;

/**
 * 联系人Model(通讯录、选择联系人、邀请),字段名与服务器联系人列表的字段相同
 */
public class ContactModel implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The row constructor never sets id.
	 */
	private int id; // 本地数据库主键
	private String user_id;
	private String user_name;
	private String user_phone;
	private String user_image;
	private String user_sex; // "0"男 "1"女
	private String role_id;
	private String user_role;
	private String user_type;
	/**
	 * Never set from server rows; ContactUtils.getListKey fills it through the package-private
	 * setter.
	 */
	private String user_key; // 姓名首字母,用于索引
	private String chatId;
	private int state; // 邀请状态,0表示可选
	/**
	 * selected and friend start false and are never read from a server row.
	 */
	private boolean selected;
	private boolean friend;

	public ContactModel() {
	}

	/** 由服务器返回的一条联系人记录生成 */
	ContactModel(Map<String, Object> row) {
		// Each field is a plain cast, so a non-String value in the row throws ClassCastException.
		user_id = (String) row.get("user_id");
		user_name = (String) row.get("user_name");
		user_phone = (String) row.get("user_phone");
		user_image = (String) row.get("user_image");
		user_sex = (String) row.get("user_sex");
		role_id = (String) row.get("role_id");
		user_role = (String) row.get("user_role");
		user_type = (String) row.get("user_type");
		chatId = (String) row.get("chatId");
		// The catch takes any exception, from the cast or from parsing. So a missing, null or
		// non-numeric state such as "abc" becomes 0.
		try {
			state = Integer.parseInt((String) row.get("state"));
		} catch (Exception e) {
			state = 0;
		}
	}

	public String getUser_id() {
		return user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getUser_phone() {
		return user_phone;
	}

	public void setUser_phone(String user_phone) {
		this.user_phone = user_phone;
	}

	public String getUser_image() {
		return user_image;
	}

	public String getUser_sex() {
		return user_sex;
	}

	public String getRole_id() {
		return role_id;
	}

	public String getUser_role() {
		return user_role;
	}

	public String getUser_type() {
		return user_type;
	}

	public String getUser_key() {
		return user_key;
	}

	/**
	 * Package-private so that only code in this package, such as ContactUtils, assigns index
	 * letters.
	 */
	void setUser_key(String user_key) {
		this.user_key = user_key;
	}

	public String getChatId() {
		return chatId;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isFriend() {
		return friend;
	}

	public void setFriend(boolean friend) {
		this.friend = friend;
	}
}
