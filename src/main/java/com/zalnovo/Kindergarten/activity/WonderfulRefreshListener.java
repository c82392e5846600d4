/*
 * Pull-to-refresh listener that calls loadList(true) on each swipe; the spinner is turned off by
 * WonderfulListResponse.onFinish.
 */
package com.zalnovo.Kindergarten.activity;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * 精彩集锦下拉刷新事件
 * 
 */
class WonderfulRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

	final BabyWonderfulActivity activity;

	WonderfulRefreshListener(BabyWonderfulActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.loadList(true);
	}
}
