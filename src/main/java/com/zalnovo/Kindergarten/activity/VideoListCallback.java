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
			String cacheUrl, int cacheTag) {
		super.onResultSuccess(headers, result, cacheUrl, cacheTag);
		// The whole response is handed to the activity to parse.
		activity.handleCameras(result);
	}

	@Override
	public void onResultFail(String cacheUrl, int cacheTag) {
		super.onResultFail(cacheUrl, cacheTag);
		// Failure only switches the activity to its error state.
		activity.onShowError("",-1);
	}

}
