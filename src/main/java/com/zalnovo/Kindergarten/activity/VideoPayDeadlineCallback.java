/*
 * Stores the pay-deadline reply on the video list activity. The extras map becomes cameraData, and
 * its payDeadline is saved as video_dead_time before the header is rebound.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

import org.apache.http.Header;

/**
 * 监控续费时间
 * 
 */
class VideoPayDeadlineCallback extends ResultCallback {
	
	final VideoListActivity activity;
	
	VideoPayDeadlineCallback(VideoListActivity activity) {
		super();
		this.activity=activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onResultSuccess(Header[] headers, ApiResponse2 result, String msg, int code) {
		super.onResultSuccess(headers, result, msg, code);
		// cameraData is assigned even when extras is null, and in that case nothing is saved and
		// the header is not rebound.
		activity.cameraData = result.getExtras();

		if (activity.cameraData != null) {
			String deadline = (String) activity.cameraData.get("payDeadline");
			activity.preferences.putString("video_dead_time",deadline);
			activity.bindHeader();
		}
	
	}


}
