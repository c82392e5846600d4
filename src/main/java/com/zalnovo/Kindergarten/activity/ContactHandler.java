/*
 * Runs contact-screen work posted as messages: what 0 sends an invitation for the contact index in
 * arg1, 1 saves the current contacts and 2 refreshes the list; other codes are ignored.
 */
package com.zalnovo.Kindergarten.activity;

import android.os.Handler;
import android.os.Message;

class ContactHandler extends Handler {
	
	final ContactActivity activity;
	
	/**
	 * The no-argument Handler constructor binds to the Looper of the creating thread, so every
	 * message runs there.
	 */
	ContactHandler(ContactActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 0:
            int index = msg.arg1;
            activity.sendInvitation(index);
            break;
        case 1:
        	activity.contactUtils.saveContact(activity.contacts);
        	break;
        case 2:
        	activity.refreshList();
        	break;
        }
    }
	
}
