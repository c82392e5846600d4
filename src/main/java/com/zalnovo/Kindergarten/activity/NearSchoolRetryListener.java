/*
 * Retry action for the nearby-kindergarten error view: it resets the cursor and reloads from the
 * first page.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.util.UrlConstants;
import com.zalnovo.Kindergarten.view.BlankView;

/**
 * 附近幼儿园加载失败时点击重试：从第一页重新加载
 */
class NearSchoolRetryListener implements BlankView.BlankViewListener {

	final TouristNearSchoolActivity activity;

	NearSchoolRetryListener(TouristNearSchoolActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		// The cursor must be "0" before the call, because it is sent as the second paging
		// argument.
		activity.lastCreateTime = "0";
		activity.requestNearby("0", activity.lastCreateTime, UrlConstants.getKgByLngLat);
	}
}
