/*
 * Image-loading listener that keeps a reference to its ImageLoaderHelper and, on completion, runs
 * only the SimpleImageLoadingListener default; it adds no behavior of its own.
 */
package com.zalnovo.Kindergarten.util;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * @description 默认的加载监听器
 */
class BitmapLoadListener extends SimpleImageLoadingListener {

    final ImageLoaderHelper holder;

	BitmapLoadListener(ImageLoaderHelper holder) {
		super();
		this.holder = holder;
	}

	@Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		super.onLoadingComplete(imageUri, view, loadedImage);
	}

}
