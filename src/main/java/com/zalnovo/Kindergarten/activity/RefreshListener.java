/*
 * Empty-view action for nearby shops: resets paging and load state, then requests the first page
 * for the stored location and distanceIndex.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.api.OrderApi;
import com.zalnovo.Kindergarten.view.BlankView;

/**
 * 附近商家为空时点击：按当前位置和距离从第一页重新加载
 */
class RefreshListener implements BlankView.BlankViewListener {

	final BusinessNearActivity activity;

	RefreshListener(BusinessNearActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		// Both cursors go back to "0", so the reload is a first page and not a continuation.
		activity.pageCursor = "0";
		activity.calculation = "0";
		activity.loadListView.resetLoadState();
		OrderApi.getInstance().getNearShops(activity.context, activity.latitude, activity.longitude,
				activity.pageCursor, "0", 10, activity.distanceIndex, activity.calculation,
				activity.new NearListener());
	}
}
