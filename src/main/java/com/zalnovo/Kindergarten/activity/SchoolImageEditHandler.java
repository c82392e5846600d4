package com.zalnovo.Kindergarten.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Takes the compress thread's message, whatever its what, and shows the file at imagePath.
 */
class SchoolImageEditHandler extends Handler {
	final SchoolImageEditActivity activity;
	
	SchoolImageEditHandler(SchoolImageEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.showImage(com.b.a.b.d.b_2.a_2.FILE.b(activity.imagePath));
	}
}
