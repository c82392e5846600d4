package com.zalnovo.Kindergarten.activity;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Toggles ImageViewShowActivity's loading bar. It is visible (0) when a load starts and gone (8)
 * after success or failure alike.
 */
class ImageShowLoadListener extends com.b.a.b.f.d_2 {
    final ImageViewShowActivity activity;

    ImageShowLoadListener(ImageViewShowActivity showActivity) {
        super();
        activity = showActivity;
    }

    @Override
    public void a(String imageUri, View view) {
        activity.loadingBar.setVisibility(0);
    }

    @Override
    public void a(String imageUri, View view, com.b.a.b.a.b_2 failReason) {
        activity.loadingBar.setVisibility(8);
    }

    @Override
    public void a(String imageUri, View view, Bitmap bitmap) {
        activity.loadingBar.setVisibility(8);
    }
}
