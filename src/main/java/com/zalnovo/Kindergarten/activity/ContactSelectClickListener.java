/*
 * Click handler that reloads the selectable contacts through loadContacts.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

class ContactSelectClickListener implements View.OnClickListener {
	
	final ContactSelectActivity activity;
	
	ContactSelectClickListener(ContactSelectActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.loadContacts();
	}
}
