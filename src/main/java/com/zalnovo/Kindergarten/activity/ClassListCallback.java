/*
 * Routes the class list reply to ClassListActivity: success hands the whole response to
 * onClassesLoaded, and failure shows the error state with an empty message and code -1, not the
 * server's message and code.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

import org.apache.http.Header;

class ClassListCallback extends ResultCallback {
	
	final ClassListActivity activity;
	
	ClassListCallback(ClassListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResultSuccess(Header[] headers, ApiResponse2 response, String message, int code) {
		super.onResultSuccess(headers, response, message, code);
		activity.onClassesLoaded(response);
	}

	@Override
	public void onResultFail(String message, int code) {
		super.onResultFail(message, code);
		activity.onShowError("", -1);
	}
	
}
