/*
 * Routes the class selection list reply to ClassSelectListActivity: success passes the whole
 * response to onClassListLoaded, and failure shows the error state with an empty message and code
 * -1.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

import org.apache.http.Header;

class ClassSelectCallback extends ResultCallback {
	
	final ClassSelectListActivity activity;
	
	ClassSelectCallback(ClassSelectListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResultSuccess(Header[] headers, ApiResponse2 response, String message, int code) {
		super.onResultSuccess(headers, response, message, code);
		activity.onClassListLoaded(response);
	}

	@Override
	public void onResultFail(String message, int code) {
		super.onResultFail(message, code);
		activity.onShowError("", -1);
	}
	
}
