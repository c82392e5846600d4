/*
 * Receives the contact lookup result: success stores the list on the activity and posts message 2
 * so the handler refreshes the list, and failure shows the empty state with the no-contacts text.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.model.ContactModel;
import com.zalnovo.Kindergarten.model.ContactUtils;

import java.util.List;

class ContactLoadListener implements ContactUtils.ContactModelListeners {
	
	final ContactActivity activity;
	
	ContactLoadListener(ContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(List<ContactModel> modelList) {
		activity.contacts = modelList;
		// The refresh goes through the handler instead of a direct refreshList call, so it runs on
		// the handler's thread.
		activity.handler.sendEmptyMessage(2);
	}

	@Override
	public void onFail(String msg, int code) {
		activity.onShowEmpty(activity.getString(R.string.contact_content_null), -1);
	}
	
}
