/*
 * Passes the friend-feed list's load-more event on to CircleFriendInfoActivity.onLoadMore and
 * keeps no paging state of its own.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.view.LoadListView;

/**
 * 好友动态滑到底部：加载下一页
 */
class FriendLoadMoreListener implements LoadListView.OnLoadListener {

	final CircleFriendInfoActivity activity;

	FriendLoadMoreListener(CircleFriendInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		activity.onLoadMore();
	}
}
