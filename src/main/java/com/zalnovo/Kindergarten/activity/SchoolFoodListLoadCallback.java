/*
 * Handles the food list request. A successful response goes to onFoodListLoaded. On failure, after
 * ResultCallback's own handling, onShowError is called with an empty message and -1, so
 * rawResponse and errorType are not passed on.
 */
package com.zalnovo.Kindergarten.activity;

import org.apache.http.Header;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

class SchoolFoodListLoadCallback extends ResultCallback {
	final SchoolFoodListActivity activity;
	
	SchoolFoodListLoadCallback(SchoolFoodListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResultSuccess(Header[] headers, ApiResponse2 response, String message, int code) {
		super.onResultSuccess(headers, response, message, code);
		activity.onFoodListLoaded(response);
	}

	@Override
	public void onResultFail(String rawResponse, int errorType) {
		super.onResultFail(rawResponse, errorType);
		activity.onShowError("", -1);
	}
}
