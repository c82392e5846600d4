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
		activity.showImage(com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme.FILE.wrap(activity.imagePath));
	}
}
