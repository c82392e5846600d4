/*
 * Runs CommentDialog's keyboard and close steps on a Handler. Message 0 shows the keyboard,
 * message 1 hides it and dismisses without requiring saved state, and any other code does nothing.
 */
package com.zalnovo.Kindergarten.order;

import android.os.Handler;
import android.os.Message;

class CommentHandler extends Handler {
	final CommentDialog dialog;

	CommentHandler(CommentDialog commentDialog) {
		dialog = commentDialog;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 0) {
			dialog.showKeyboard();// 键盘
		} else if (msg.what == 1) {
			dialog.hideKeyboard();
			try {
				dialog.dismissAllowingStateLoss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
