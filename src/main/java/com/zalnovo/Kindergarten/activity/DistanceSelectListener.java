/*
 * Popup item handler for the distance filter. It stores the chosen index, relabels the title,
 * resets both cursors and the list's load state, then requests nearby shops from the first page.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.api.OrderApi;
import com.zalnovo.Kindergarten.view.CommonPopupWindow;

/**
 * 选择距离：更新标题栏的距离文字，按新的距离从第一页重新加载
 */
class DistanceSelectListener implements CommonPopupWindow.PopupItemListener {

	final BusinessNearActivity activity;

	DistanceSelectListener(BusinessNearActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(int position) {
		activity.distanceIndex = position;
		// position indexes distanceOptions directly, so it must lie within that array.
		activity.distanceText.setText(activity.distanceOptions[position] + " ");
		// Both cursors return to "0" before the request because they are sent as its arguments.
		activity.pageCursor = "0";
		activity.calculation = "0";
		activity.loadListView.resetLoadState();
		OrderApi.getInstance().getNearShops(activity.context, activity.latitude, activity.longitude,
				activity.pageCursor, "0", 10, activity.distanceIndex, activity.calculation,
				activity.new NearListener());
	}
}
