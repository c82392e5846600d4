/*
 * Handles the reply to an invitation for one contact. On success it shows the server message, sets
 * state 1 on the contact at the stored position, hands the list to the adapter, redraws and posts
 * message 1 so the handler saves the contacts; onFinish hides the loading indicator.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;
import com.zalnovo.Kindergarten.util.AppUtils;

import org.apache.http.Header;

class ContactStateCallback extends ResultCallback {
	
	final ContactActivity activity;
	/**
	 * Index into activity.contacts fixed when the request is made; it must still point to the same
	 * contact when the reply arrives.
	 */
	final int position;
	
	ContactStateCallback(ContactActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onResultSuccess(Header[] headers, ApiResponse2 response, String message, int code) {
		super.onResultSuccess(headers, response, message, code);
		AppUtils.showToast(activity.context, message);
        activity.contacts.get(position).setState(1);
        activity.adapter.setContacts(activity.contacts);
        activity.adapter.notifyDataSetChanged();
        activity.handler.sendEmptyMessage(1);
	}
	
	@Override
	public void onFinish() {
		super.onFinish();
		activity.dissLoading();
	}
	
}
