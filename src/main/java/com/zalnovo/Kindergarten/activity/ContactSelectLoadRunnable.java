/*
 * Builds the selection list from the given vector, saves it through contactUtils and then
 * refreshes the list, so the saved list and the shown list are the same object.
 */
package com.zalnovo.Kindergarten.activity;

import java.util.Vector;

class ContactSelectLoadRunnable implements Runnable {
	
	final ContactSelectActivity activity;
	final Vector items;
	
	ContactSelectLoadRunnable(ContactSelectActivity activity, Vector items) {
		this.activity = activity;
		this.items    = items;
	}

	@Override
	public void run() {
		activity.contactList = activity.contactUtils.getContactList(items);
		activity.contactUtils.saveContact(activity.contactList);
		activity.refreshList();
	}
	
}
