/*
 * Forwards a click on a contact row's invite button to the adapter's Handler as a message with
 * what 0 and the row position in arg1. The handler is read when the click happens, and the click
 * is dropped if none is set.
 */
package com.zalnovo.Kindergarten.adapter;

import android.os.Message;
import android.view.View;

class ContactClickListener implements View.OnClickListener {
	
	final ContactAdapter adapter;
	final int position; 
	
	ContactClickListener(ContactAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Message msg = new Message();
		msg.what = 0;
		msg.arg1 = position;
		if (adapter.handler != null) {
			adapter.handler.sendMessage(msg);
		}
	}

}
