package com.zalnovo.Kindergarten.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.zalnovo.Kindergarten.util.AppUtils;

/**
 * 图片加载监听器
 */
class SchoolCourseImageListener extends com.b.a.b.f.d_2 {

    final SchoolCourseActivity activity;

    SchoolCourseImageListener(SchoolCourseActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void a(String imageUri, View view) {
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void a(String imageUri, View view, com.b.a.b.a.b_2 failReason) {
        // The bar is hidden on failure too, so it never stays up after a failed load.
        AppUtils.logDebug("onLoadingFailed==" + failReason.b());
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        activity.progressBar.setVisibility(View.GONE);
    }
}
