/*
 * Handler that makes the activity's moreView visible whenever a message arrives; the message's
 * fields are never read.
 */
package com.zalnovo.Kindergarten.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class BabyCommentHandler extends Handler {
	final BabyCommentActivity activity;
	
	BabyCommentHandler(BabyCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.moreView.setVisibility(View.VISIBLE);
	}
}
