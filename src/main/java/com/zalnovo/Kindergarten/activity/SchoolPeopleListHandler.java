/*
 * Handler holding the people list activity; handleMessage passes each message to Handler's own
 * handleMessage and does nothing more.
 */
package com.zalnovo.Kindergarten.activity;

import android.os.Handler;
import android.os.Message;

class SchoolPeopleListHandler extends Handler {
	final SchoolPeopleListActivity activity;
	
	SchoolPeopleListHandler(SchoolPeopleListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	}
}
