/*
 * Handler that, on any message, takes the surface holder from previewView, stores it in the
 * activity and calls startPlayback.
 */
package com.zalnovo.Kindergarten.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 获取播放界面后开始播放
 * 
 */
class VideoSurfaceHandler extends Handler {

	final BabyVideoPlayActivity activity;

	VideoSurfaceHandler(BabyVideoPlayActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// msg.what is ignored, so every message sent here starts playback.
		activity.surfaceHolder = activity.previewView.getHolder();
		activity.startPlayback();
	}
}
