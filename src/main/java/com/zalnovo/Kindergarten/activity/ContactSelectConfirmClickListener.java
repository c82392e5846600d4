/*
 * Confirm click handler; like the other selection listener, it only calls loadContacts.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

class ContactSelectConfirmClickListener implements View.OnClickListener {
	
	final ContactSelectActivity activity;
	
	ContactSelectConfirmClickListener(ContactSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadContacts();
	}

}
