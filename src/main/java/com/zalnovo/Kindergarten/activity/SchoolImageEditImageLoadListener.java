package com.zalnovo.Kindergarten.activity;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Shows the progress bar while loading and hides it on failure or completion. The image view is
 * shown only on success.
 */
class SchoolImageEditImageLoadListener extends com.b.a.b.f.d_2 {
	final SchoolImageEditActivity activity;
	
	SchoolImageEditImageLoadListener(SchoolImageEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(String imageUrl, View view) {
		activity.loadingBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void a(String imageUrl, View view, com.b.a.b.a.b_2 reason) {
		activity.loadingBar.setVisibility(View.GONE);
	}

	@Override
	public void a(String imageUrl, View view, Bitmap loadedImage) {
		activity.imageUrlView.setVisibility(View.VISIBLE);
		activity.loadingBar.setVisibility(View.GONE);
	}
}
