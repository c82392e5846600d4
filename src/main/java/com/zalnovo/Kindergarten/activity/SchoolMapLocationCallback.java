/*
 * After the location request succeeds, toasts the server message, then calls saveResult and
 * saveOriginal in that order. The onResultJson override only defers to ResultCallback.
 */
package com.zalnovo.Kindergarten.activity;

import org.apache.http.Header;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;
import com.zalnovo.Kindergarten.util.AppUtils;

class SchoolMapLocationCallback extends ResultCallback {
	
	final SchoolMapActivity activity;
	
	SchoolMapLocationCallback(SchoolMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResultSuccess(Header[] headers, ApiResponse2 response, String message, int code) {
		super.onResultSuccess(headers, response, message, code);
		AppUtils.showToast(activity.context, message);
		activity.saveResult();
		activity.saveOriginal();
	}

	@Override
	public void onResultJson(String rawResponse) {
		super.onResultJson(rawResponse);
	}
}
