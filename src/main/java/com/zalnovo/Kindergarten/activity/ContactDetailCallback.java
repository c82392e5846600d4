/*
 * Passes a contact detail reply to onDetailLoaded. On failure only the base ResultCallback
 * handling runs, so unlike the list callbacks this one does not switch the screen to an error
 * view.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

import org.apache.http.Header;

class ContactDetailCallback extends ResultCallback {
	
	final ContactDetailActivity activity;
	
	ContactDetailCallback(ContactDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResultSuccess(Header[] headers, ApiResponse2 response, String message, int code) {
		super.onResultSuccess(headers, response, message, code);
		activity.onDetailLoaded(response);
	}

	@Override
	public void onResultFail(String message, int code) {
		super.onResultFail(message, code);
	}

}
