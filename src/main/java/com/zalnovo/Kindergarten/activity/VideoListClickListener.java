/*
 * Reload click handler that asks the video list activity to load its cameras again.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

/**
 * 重新加载点击
 * 
 *
 */
class VideoListClickListener implements View.OnClickListener {
	final VideoListActivity activity;

	VideoListClickListener(VideoListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {// 点击重新加载
		activity.loadCameras();
	}
}
