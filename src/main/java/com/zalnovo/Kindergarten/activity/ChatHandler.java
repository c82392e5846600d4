/*
 * Message handler tied to a ChatActivity; handleMessage only passes each message on to the base
 * Handler.
 */
package com.zalnovo.Kindergarten.activity;

import android.os.Handler;
import android.os.Message;

class ChatHandler extends Handler {
	
	final ChatActivity activity;
	
	ChatHandler(ChatActivity activity) {
        this.activity = activity;
    }
	
	@Override  
	public void handleMessage(Message msg) {  
		super.handleMessage(msg);  
	}  
}
