/*
 * Receives completed loads started by PublishedGridAdapter.loadImage and puts the bitmap into the
 * grid cell whose ImageView is tagged with the loaded URI.
 */
package com.zalnovo.Kindergarten.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.zalnovo.Kindergarten.util.AppUtils;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class GridImageLoadListener extends SimpleImageLoadingListener {
	final PublishedGridAdapter adapter;
	final int position;
	final View parentView;

	GridImageLoadListener(PublishedGridAdapter adapter, int position,
			View parentView) {
		this.adapter = adapter;
		this.position = position;
		this.parentView = parentView;
	}

	@Override
	public void onLoadingComplete(final String imageUri, View view,
			final Bitmap loadedImage) {
		super.onLoadingComplete(imageUri, view, loadedImage);
		// A null bitmap leaves the placeholder that was set before loading.
		if (loadedImage == null) {
			return;
		}
		AppUtils.log(position, "onLoadingComplete imageUri==" + imageUri);
		// The adapter tags each ImageView with its current URI, so if the cell was rebound to
		// another path meanwhile, the lookup finds nothing and the stale bitmap is dropped.
		ImageView imageView = (ImageView) parentView.findViewWithTag(imageUri);
		if (imageView != null) {
			AppUtils.log(position, "onLoadingComplete imageUri==" + imageUri);
			imageView.setImageBitmap(loadedImage);
		}
	}
}
