/*
 * Receives the result of a list request made by CircleInfoActivity and hands it back. A success
 * passes the response, together with the circle id the request was made for, to onListLoaded; a
 * failure shows the error state.
 */
package com.zalnovo.Kindergarten.activity;

import org.apache.http.Header;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

class CircleInfoResultHandler extends ResultCallback {
	
	final CircleInfoActivity activity;
	/**
	 * Passed back to the activity unchanged with the response.
	 */
	final String circleId;
	
	CircleInfoResultHandler(CircleInfoActivity activity, String circleId) {
		super();
        this.activity = activity;
        this.circleId = circleId;
    }
	
	@Override
	public void onResultSuccess(Header[] headers, ApiResponse2 response, String msg, int code) {
		super.onResultSuccess(headers, response, msg, code);
		activity.onListLoaded(response, circleId);

	}
	@Override
	public void onResultFail(String msg, int code) {
		super.onResultFail(msg, code);
		activity.onShowError();
	}
}
