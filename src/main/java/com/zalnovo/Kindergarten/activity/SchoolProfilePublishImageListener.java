/*
 * Image-loading listener for the profile editor's picture. Only a completed load does anything: it
 * copies the drawable now in addImageView into originalDrawable. Start, failure and cancel are
 * ignored, so after a failed load originalDrawable keeps its earlier value.
 */
package com.zalnovo.Kindergarten.activity;

import android.graphics.Bitmap;
import android.view.View;

class SchoolProfilePublishImageListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    final SchoolProfilePublishActivity activity;

    SchoolProfilePublishImageListener(SchoolProfilePublishActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // This reads the view's drawable rather than the bitmap argument, so it captures whatever
        // the loader placed on addImageView.
        this.activity.originalDrawable = this.activity.addImageView.getDrawable();
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
