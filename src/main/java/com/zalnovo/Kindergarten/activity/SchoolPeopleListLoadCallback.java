/*
 * Handles the people list request. A successful response is passed whole to handleResponse. On
 * failure, after ResultCallback's own handling, onShowError is called with an empty message and
 * -1, so rawResponse and errorType are dropped.
 */
package com.zalnovo.Kindergarten.activity;

import org.apache.http.Header;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

class SchoolPeopleListLoadCallback extends ResultCallback {
	final SchoolPeopleListActivity activity;
	
	SchoolPeopleListLoadCallback(SchoolPeopleListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResultSuccess(Header[] headers, ApiResponse2 response, String message, int code) {
		super.onResultSuccess(headers, response, message, code);
		activity.handleResponse(response);
	}

	@Override
	public void onResultFail(String rawResponse, int errorType) {
		super.onResultFail(rawResponse, errorType);
		activity.onShowError("", -1);
	}
}
