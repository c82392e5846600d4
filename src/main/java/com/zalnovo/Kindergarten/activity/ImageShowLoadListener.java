/*
 * Shows ImageViewShowActivity's loading bar while an image load runs and hides it when the load
 * completes or fails.
 */
package com.zalnovo.Kindergarten.activity;

import android.graphics.Bitmap;
import android.view.View;

class ImageShowLoadListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
    final ImageViewShowActivity activity;

    ImageShowLoadListener(ImageViewShowActivity showActivity) {
        super();
        activity = showActivity;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        activity.loadingBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        // A failure only hides the bar: no message is shown and the failure reason is ignored.
        activity.loadingBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        activity.loadingBar.setVisibility(View.GONE);
    }
}
