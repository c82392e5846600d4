/*
 * Runnable that replaces activity.contacts with contactUtils.getContactList for the given id
 * Vector, then calls refreshList, which sees the new list.
 */
package com.zalnovo.Kindergarten.activity;

import java.util.Vector;

class SchoolPeopleListContactLoader implements Runnable {
	final SchoolPeopleListActivity activity;
	final Vector contactIds;
	
	SchoolPeopleListContactLoader(SchoolPeopleListActivity activity, Vector contactIds) {
		this.activity = activity;
		this.contactIds = contactIds;
	}

	@Override
	public void run() {
		activity.contacts = activity.contactUtils.getContactList(contactIds);
		activity.refreshList();
	}
}
