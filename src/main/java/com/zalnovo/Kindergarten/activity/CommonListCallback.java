/*
 * Passes a successful list reply to CommonListActivity.onDataLoaded; failures get only the base
 * ResultCallback handling, and no error view is set from here.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

import org.apache.http.Header;

class CommonListCallback extends ResultCallback {
	
	final CommonListActivity activity;
	
	CommonListCallback(CommonListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResultSuccess(
			Header[] headers,
			ApiResponse2 response,
			String message,
			int code) {
		super.onResultSuccess(headers, response, message, code);
		activity.onDataLoaded(response);
	}
	
}
