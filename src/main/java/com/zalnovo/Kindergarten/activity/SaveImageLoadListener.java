/*
 * Receives the result of loading the image to be saved. A failure toasts the save-failed message.
 * A success stores the bitmap on the activity and starts a SaveImageTask.
 */
package com.zalnovo.Kindergarten.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.util.AppUtils;

class SaveImageLoadListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
    final ImageViewPagerActivity activity;

    SaveImageLoadListener(ImageViewPagerActivity pagerActivity) {
        super();
        activity = pagerActivity;
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        AppUtils.showToast(activity.context, activity.getString(R.string.saveToCameraFail));
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // The task is started with no arguments, so the bitmap reaches it only through this
        // activity field, which must be set first.
        activity.bitmap = bitmap;
        activity.new SaveImageTask().execute(new String[0]);
    }
}
