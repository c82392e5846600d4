/*
 * Rebuilds the activity's contacts from the given vector through contactUtils, then refreshes the
 * list on whatever thread runs it.
 */
package com.zalnovo.Kindergarten.activity;

import java.util.Vector;

class ContactLoadRunnable implements Runnable {
	
	final ContactActivity activity;
	final Vector items;
	
	ContactLoadRunnable(ContactActivity activity, Vector items) {
		this.activity = activity;
		this.items    = items;
	}

	@Override
	public void run() {
		// The contacts are assigned before refreshList so that the refresh uses the new list.
		activity.contacts = activity.contactUtils.getContactList(items);
		activity.refreshList();
	}
	
}
