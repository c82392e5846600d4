/*
 * Toggles a page's loading spinner from image-load callbacks. The spinner appears when loading
 * starts and disappears when loading fails or completes, so a failed load does not leave it
 * running. Other callbacks keep the empty behaviour of SimpleImageLoadingListener.
 */
package com.zalnovo.Kindergarten.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ProgressImageListener extends SimpleImageLoadingListener {
	
	final ImagePagerAdapter pagerAdapter; 
	final ProgressBar progressBar;
	
	ProgressImageListener(ImagePagerAdapter adapter, ProgressBar bar) {
		pagerAdapter = adapter;
		progressBar = bar;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view,
			FailReason failReason) {
		progressBar.setVisibility(View.GONE);
	}
	

	@Override
	public void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {
		progressBar.setVisibility(View.GONE);
	}
	
}
