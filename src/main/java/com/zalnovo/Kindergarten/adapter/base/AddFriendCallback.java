/*
 * Each implementer hears of one successful add at a time and gets only the row index.
 */
package com.zalnovo.Kindergarten.adapter.base;

/**
 * 添加好友成功后回调，position为联系人列表中的位置
 */
public interface AddFriendCallback {
	void onFriendAdded(int position);
}
