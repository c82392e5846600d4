/*
 * Routes the camera-list reply to the video list activity. Success hands the whole result to
 * handleCameras, and failure calls onShowError with an empty message and code -1.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

import org.apache.http.Header;

/**
 * 拉取监控数据接口回调函数
 * 
 */
class VideoListCallback extends ResultCallback {

	final VideoListActivity activity;

	VideoListCallback(VideoListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onResultSuccess(Header[] headers, ApiResponse2 result,
			String msg, int code) {
		super.onResultSuccess(headers, result, msg, code);
		activity.handleCameras(result);
	}

	@Override
	public void onResultFail(String msg, int code) {
		super.onResultFail(msg, code);
		activity.onShowError("",-1);
	}

}
