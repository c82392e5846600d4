/*
 * Listens to Baidu map status changes and acts only when a change finishes while activity.editing
 * is true. It then reads the map's current centre, stores it in lat and lng, and starts a reverse
 * geocode through geoCoder with that point. Start and in-progress changes are ignored.
 */
package com.zalnovo.Kindergarten.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.zalnovo.Kindergarten.util.AppUtils;

class SchoolMapStatusListener implements BaiduMap.OnMapStatusChangeListener {
	final SchoolMapActivity activity;
	
	SchoolMapStatusListener(SchoolMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMapStatusChangeStart(MapStatus status) {
		
	}

	@Override
	public void onMapStatusChangeFinish(MapStatus status) {
		if (activity.editing) {
			// reverse-geocode the new map centre once the map has stopped moving
			LatLng latLng = activity.baiduMap.getMapStatus().target;
			// lat and lng are updated before the lookup starts, so they hold the centre even if
			// the geocode fails.
			activity.lat = latLng.latitude;
			activity.lng = latLng.longitude;
			AppUtils.log("抬起后 的 lat =" + activity.lat+"  lng = "+activity.lng+"arg0");
			LatLng ll = new LatLng(latLng.latitude, latLng.longitude);
			activity.geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
					.location(ll));
		}
	}

	@Override
	public void onMapStatusChange(MapStatus status) {
		
	}
}
