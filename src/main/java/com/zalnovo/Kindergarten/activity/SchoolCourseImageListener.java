/*
 * Image-loading listener that shows the SchoolCourseActivity's progressBar when a load starts. The
 * bar is hidden again when the load completes or fails, and on failure the cause is logged.
 */
package com.zalnovo.Kindergarten.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.zalnovo.Kindergarten.util.AppUtils;

/**
 * 图片加载监听器
 */
class SchoolCourseImageListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {

    final SchoolCourseActivity activity;

    SchoolCourseImageListener(SchoolCourseActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        // The failure cause is only logged. Apart from hiding the progress bar, the image view
        // gets no error state.
        AppUtils.logDebug("onLoadingFailed==" + failReason.getCause());
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        activity.progressBar.setVisibility(View.GONE);
    }
}
