/*
 * Swipe-to-refresh listener for the newer growth screen. Each pull calls refreshRecords(true) on
 * the owning activity.
 */
package com.zalnovo.Kindergarten.activity;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * 刷新成长记录
 * 
 */
class BabyGrowthNewRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

	final BabyGrowthNewActivity activity;

	BabyGrowthNewRefreshListener(BabyGrowthNewActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onRefresh() {
			this.activity.refreshRecords(true);
	}

}
