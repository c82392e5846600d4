/*
 * A plain holder of counts for one message category: a new flag, a total count, a new count and a
 * check type. The seven MESSAGE_TYPE constants number the categories from 1 to 7.
 */
package com.zalnovo.Kindergarten.model;

public class Message {
	public static final int MESSAGE_TYPE_FRIEND = 1; // 朋友圈
	public static final int MESSAGE_TYPE_FANS = 2; // 粉丝团
	public static final int MESSAGE_TYPE_CIRCLE = 3; // 幼儿教育圈
	public static final int MESSAGE_TYPE_DYNAMIC = 4; // 班级动态
	public static final int MESSAGE_TYPE_VERSION = 5; // 版本升级
	public static final int MESSAGE_TYPE_FOLLOW = 6; // 关注
	public static final int MESSAGE_TYPE_NOTE = 7; // 留言
	/**
	 * Kept as an int with no constants for its values; the getters and setters only store and
	 * return it.
	 */
	private int isNew;
	private int totalNum;
	private int newNum;
	private int checkType;

	public int getIsNew() {
		return isNew;
	}

	public void setIsNew(int isNew) {
		this.isNew = isNew;
	}

	public int getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}

	public int getNewNum() {
		return newNum;
	}

	public void setNewNum(int newNum) {
		this.newNum = newNum;
	}

	public int getCheckType() {
		return checkType;
	}

	public void setCheckType(int checkType) {
		this.checkType = checkType;
	}

}
