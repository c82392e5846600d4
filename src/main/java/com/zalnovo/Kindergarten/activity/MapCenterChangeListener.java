/*
 * Treats the map centre as the chosen point: when a map move ends, the centre's coordinates are
 * stored on the activity and a reverse-geocode request for them is sent through geoCoder.
 */
package com.zalnovo.Kindergarten.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;

/**
 * 拖动地图：地图中心（中间的定位图标）就是选中的位置。拖动结束后记下中心的经纬度，
 * 并反地理编码，把得到的地址显示出来（pendingAddress）
 */
class MapCenterChangeListener implements BaiduMap.OnMapStatusChangeListener {

	final TouristNearSchoolMapActivity activity;

	MapCenterChangeListener(TouristNearSchoolMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMapStatusChangeStart(MapStatus status) {
	}

	@Override
	public void onMapStatusChange(MapStatus status) {
	}

	@Override
	public void onMapStatusChangeFinish(MapStatus status) {
		if (status == null || status.target == null) {
			return;
		}
		activity.latitude = status.target.latitude;
		activity.longitude = status.target.longitude;
		// The flag is set before the request is sent, so it is already true when the geocode
		// result comes back.
		activity.pendingAddress = true;
		activity.geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(status.target));
	}
}
