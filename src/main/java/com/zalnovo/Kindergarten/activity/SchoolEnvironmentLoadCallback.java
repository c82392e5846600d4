/*
 * Callback for loading the environment photo list. A successful response goes to the activity's
 * onDataLoaded. Failure and finish use the ResultCallback defaults.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

import org.apache.http.Header;

/**
 * 环境图片列表加载回调处理
 */
class SchoolEnvironmentLoadCallback extends ResultCallback {

	final SchoolEnvironmentActivity activity;

	SchoolEnvironmentLoadCallback(SchoolEnvironmentActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onResultSuccess(Header[] headers, ApiResponse2 apiResponse,
                                String message, int code) {
		super.onResultSuccess(headers, apiResponse, message, code);
		activity.onDataLoaded(apiResponse);
	}
}
