/*
 * On a location fix, shows the empty view if the fix is missing or zero; otherwise it stores the
 * coordinates and requests the first page of nearby shops through NearListener.
 */
package com.zalnovo.Kindergarten.activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.zalnovo.Kindergarten.api.OrderApi;

/**
 * 进入附近商家时定位一次：定位成功按当前位置加载第一页，失败显示"手动选择"位置的提示
 */
class LocationListener implements BDLocationListener {

	final BusinessNearActivity activity;

	LocationListener(BusinessNearActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Ignores a fix that arrives after the screen has started closing.
		if (activity.isFinishing()) {
			return;
		}
		// 定位失败时没有结果或经纬度为0
		if (location == null || (location.getLatitude() == 0 && location.getLongitude() == 0)) {
			activity.initEmptyView();
			return;
		}
		activity.latitude = location.getLatitude();
		activity.longitude = location.getLongitude();
		// Both cursors at "0" make the request start from the first page.
		activity.pageCursor = "0";
		activity.calculation = "0";
		OrderApi.getInstance().getNearShops(activity.context, activity.latitude, activity.longitude,
				activity.pageCursor, "0", 10, activity.distanceIndex, activity.calculation,
				activity.new NearListener());
	}
}
