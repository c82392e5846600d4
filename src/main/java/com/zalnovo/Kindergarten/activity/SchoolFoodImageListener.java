package com.zalnovo.Kindergarten.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.zalnovo.Kindergarten.util.AppUtils;

/**
 * 图片加载监听器
 */
class SchoolFoodImageListener extends com.b.a.b.f.d_2 {

	final SchoolFoodActivity activity;

	SchoolFoodImageListener(SchoolFoodActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void a(String imageUri, View view) {
		activity.loadingBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void a(String imageUri, View view, com.b.a.b.a.b_2 failReason) {
		// Hidden on failure too, so the bar never stays up.
		AppUtils.logDebug("onLoadingFailed==" + failReason.b());
		activity.loadingBar.setVisibility(View.GONE);
	}

	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {
		activity.loadingBar.setVisibility(View.GONE);
	}
}
