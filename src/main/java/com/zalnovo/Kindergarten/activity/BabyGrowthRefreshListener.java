/*
 * Swipe-to-refresh listener for the growth screen. Each pull calls refreshRecords(true) on the
 * activity it was built with.
 */
package com.zalnovo.Kindergarten.activity;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * 刷新成长记录
 * 
 */
class BabyGrowthRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

	final BabyGrowthActivity activity;

	BabyGrowthRefreshListener(BabyGrowthActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onRefresh() {
			this.activity.refreshRecords(true);
	}

}
