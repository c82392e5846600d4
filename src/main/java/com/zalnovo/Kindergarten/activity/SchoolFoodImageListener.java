/*
 * Image-loading listener that shows SchoolFoodActivity's loadingBar while an image loads. The bar
 * is hidden on completion or failure, and failures log their cause.
 */
package com.zalnovo.Kindergarten.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.zalnovo.Kindergarten.util.AppUtils;

/**
 * 图片加载监听器
 */
class SchoolFoodImageListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {

	final SchoolFoodActivity activity;

	SchoolFoodImageListener(SchoolFoodActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		activity.loadingBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
		// The failure is only logged. Hiding loadingBar is the only visible reaction.
		AppUtils.logDebug("onLoadingFailed==" + failReason.getCause());
		activity.loadingBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		activity.loadingBar.setVisibility(View.GONE);
	}
}
