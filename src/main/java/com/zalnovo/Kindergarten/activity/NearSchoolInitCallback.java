/*
 * Runs once when the nearby-kindergarten screen opens: it takes the fix if both coordinates are
 * non-zero, otherwise keeps the preset coordinates, then requests the first page from
 * getKgByLngLat.
 */
package com.zalnovo.Kindergarten.activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.zalnovo.Kindergarten.util.UrlConstants;

/**
 * 进入附近幼儿园界面时先定位一次：有定位结果就用当前位置，否则用默认坐标，然后加载第一页
 */
class NearSchoolInitCallback implements BDLocationListener {

	final TouristNearSchoolActivity activity;

	NearSchoolInitCallback(TouristNearSchoolActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Drops a fix that arrives once the screen is closing.
		if (activity.isFinishing()) {
			return;
		}
		// 定位失败时经纬度为0，保留默认坐标
		if (location != null && location.getLatitude() != 0 && location.getLongitude() != 0) {
			activity.latitude = location.getLatitude();
			activity.longitude = location.getLongitude();
		}
		activity.requestNearby("0", activity.lastCreateTime, UrlConstants.getKgByLngLat);
	}
}
