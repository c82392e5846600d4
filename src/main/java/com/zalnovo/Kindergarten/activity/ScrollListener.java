/*
 * Opens the map picker from the empty view, passing the current address and coordinates, with
 * request code 10 for the returned result.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Intent;

import com.zalnovo.Kindergarten.view.BlankView;

/**
 * 无法定位时的"手动选择"：打开地图选择位置（结果回到onActivityResult的10）
 */
class ScrollListener implements BlankView.BlankViewListener {

	final BusinessNearActivity activity;

	ScrollListener(BusinessNearActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		Intent intent = new Intent(activity, TouristNearSchoolMapActivity.class);
		intent.putExtra("address", activity.address);
		intent.putExtra("lng", activity.longitude);
		intent.putExtra("lat", activity.latitude);
		activity.startActivityForResult(intent, 10);
	}
}
