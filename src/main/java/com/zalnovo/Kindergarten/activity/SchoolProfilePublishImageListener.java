package com.zalnovo.Kindergarten.activity;

import android.graphics.Bitmap;
import android.view.View;

class SchoolProfilePublishImageListener implements com.b.a.b.f.a_2 {
    final SchoolProfilePublishActivity activity;

    SchoolProfilePublishImageListener(SchoolProfilePublishActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void a(String imageUri, View view) {
    }

    @Override
    public void a(String imageUri, View view, com.b.a.b.a.b_2 failReason) {
    }

    /**
     * Only the callback that receives a Bitmap acts. It stores the add-image view's current
     * drawable as originalDrawable. The other callbacks do nothing.
     */
    @Override
    public void a(String imageUri, View view, Bitmap bitmap) {
        this.activity.originalDrawable = this.activity.addImageView.getDrawable();
    }

    @Override
    public void b(String imageUri, View view) {
    }
}
