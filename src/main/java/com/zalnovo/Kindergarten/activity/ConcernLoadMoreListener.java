/*
 * Passes the list's load-more event on to the activity's own onLoadMore and keeps no paging state
 * of its own.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.view.LoadListView;

/**
 * 关注/粉丝列表滑到底部：加载下一页
 */
class ConcernLoadMoreListener implements LoadListView.OnLoadListener {

	final CircleConcernOrFansActivity activity;

	ConcernLoadMoreListener(CircleConcernOrFansActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadMore() {
		activity.onLoadMore();
	}
}
