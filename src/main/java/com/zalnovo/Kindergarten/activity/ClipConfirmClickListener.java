/*
 * When the user confirms, the crop area is clipped into a bitmap kept on the activity. If clipping
 * produced a bitmap, it is saved to the cropped path, uploaded, and then recycled.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

import com.zalnovo.Kindergarten.util.ImageUtils;

class ClipConfirmClickListener implements View.OnClickListener {

    final BabyClassPhotoClipActivity activity;

    ClipConfirmClickListener(BabyClassPhotoClipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.bitmap = activity.clipLayout.clip();
        ImageUtils imageUtils = new ImageUtils(activity.getApplicationContext());
        // If the clip is null, nothing is saved, uploaded or recycled, and the screen stays as it
        // is.
        if (activity.bitmap != null) {
            imageUtils.saveBitmapToFile(activity.croppedPath, activity.bitmap);
            // The file at croppedPath is written before uploadPhoto is called, and recycle runs
            // only after both steps.
            activity.uploadPhoto();
            activity.recycle();
        }
    }
}
