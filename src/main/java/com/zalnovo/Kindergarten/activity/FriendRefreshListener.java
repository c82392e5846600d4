/*
 * Blank-view click handler that resets the activity's shared cursor to "0", then loads friend
 * notes with update flag "0" from that cursor.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.view.BlankView;

/**
 * 好友动态为空或出错时点击：从第一页重新加载
 */
class FriendRefreshListener implements BlankView.BlankViewListener {

	final CircleFriendInfoActivity activity;

	FriendRefreshListener(CircleFriendInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		activity.lastCreateTime = "0";
		activity.loadFriendNotes("0", activity.lastCreateTime);
	}
}
