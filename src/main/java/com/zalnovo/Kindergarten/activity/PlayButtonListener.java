/*
 * Progress listener for the video buffer button. A private flag records whether progress has
 * begun; on completion it posts message 0 to the activity's handler after 100 ms and hides the
 * button.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

import com.zalnovo.Kindergarten.view.PlayButton;

class PlayButtonListener extends PlayButton.ProgressListener {

	private boolean playing;
	private Thread thread;

	final BabyVideoPlayActivity activity;

	PlayButtonListener(BabyVideoPlayActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onStart() {
		playing = false;
	}

	@Override
	public void onProgress(int progress) {
		playing = true;
	}

	@Override
	public void onCompleted() {
		activity.handler.sendEmptyMessageDelayed(0,100);
		activity.bufferButton.setVisibility(View.GONE);
		// Clearing the listener stops further progress clicks from reaching this object once the
		// button is gone.
		activity.bufferButton.setOnProgressClickListener(null);
	}

	@Override
	public void onReplay() {
	}
}
