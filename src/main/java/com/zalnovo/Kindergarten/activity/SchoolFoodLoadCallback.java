/*
 * Callback for loading the recipe menu. Success hands the response to onFoodMenuLoaded, failure
 * shows the empty view, and onFinish dismisses the loading indicator.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

import org.apache.http.Header;

/**
 * 加载食谱回调
 */
class SchoolFoodLoadCallback extends ResultCallback {

	final SchoolFoodActivity activity;

	SchoolFoodLoadCallback(SchoolFoodActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onResultSuccess(Header[] headers, ApiResponse2 apiResponse,
                                String message, int code) {
		super.onResultSuccess(headers, apiResponse, message, code);
		activity.onFoodMenuLoaded(apiResponse);
	}

	@Override
	public void onResultFail(String error, int code) {
		super.onResultFail(error, code);
		// Any failure shows the empty view. The error text and code are not shown.
		activity.showEmptyView();
	}

	@Override
	public void onFinish() {
		super.onFinish();
		activity.dissLoading();
	}
}
