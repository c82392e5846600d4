/*
 * Image loading listener for the edit screen. loadingBar is shown when a load starts and hidden
 * when it fails or completes. Only a completed load makes imageUrlView visible, so a failed load
 * leaves it as it was.
 */
package com.zalnovo.Kindergarten.activity;

import android.graphics.Bitmap;
import android.view.View;

class SchoolImageEditImageLoadListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
	final SchoolImageEditActivity activity;
	
	SchoolImageEditImageLoadListener(SchoolImageEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadingStarted(String imageUrl, View view) {
		activity.loadingBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingFailed(String imageUrl, View view, com.nostra13.universalimageloader.core.assist.FailReason reason) {
		activity.loadingBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingComplete(String imageUrl, View view, Bitmap loadedImage) {
		activity.imageUrlView.setVisibility(View.VISIBLE);
		activity.loadingBar.setVisibility(View.GONE);
	}
}
