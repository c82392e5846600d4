/*
 * Image-loading listener bound to one ImageView. After the base class handles completion, it sets
 * the loaded bitmap on the stored view, which need not be the view the loader reports. It does
 * nothing when either the bitmap or the stored view is null.
 */
package com.zalnovo.Kindergarten.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * @description 设置imageview的加载监听器
 */
class ImageViewLoadListener extends SimpleImageLoadingListener {

	final ImageView imageView;

    final ImageLoaderHelper holder;

    ImageViewLoadListener(ImageLoaderHelper holder, ImageView imageView) {
		super();
		this.holder = holder;
		this.imageView = imageView;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		super.onLoadingComplete(imageUri, view, loadedImage);
		if (loadedImage == null || imageView == null) {
			return;
		}

		if (loadedImage != null) {
			imageView.setImageBitmap(loadedImage);
		}
	}

}
