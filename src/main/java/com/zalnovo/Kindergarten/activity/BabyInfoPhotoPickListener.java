/*
 * Starts a photo pick on the baby info screen. A new image path fills both the camera and crop
 * fields and is stored in preferences; then position 1 opens the camera and position 0 the
 * gallery.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.util.PhotoUtils;
import com.zalnovo.Kindergarten.view.CommonPopupWindow;

class BabyInfoPhotoPickListener implements CommonPopupWindow.PopupItemListener {
    final BabyInfoUpdateActivity activity;

    BabyInfoPhotoPickListener(BabyInfoUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int position) {
        activity.cameraFilePath = activity.cropFilePath = PhotoUtils.createImagePath(activity.context);
        activity.preferences.putString("file_path", activity.cameraFilePath);
        activity.preferences.putString("file_crop", activity.cameraFilePath);
        // Any other position still creates and stores a new path but opens neither the camera nor
        // the gallery.
        switch (position) {
            case 1:
                PhotoUtils.openCamera(activity.activity, activity.cameraFilePath);
                break;
            case 0:
                PhotoUtils.openGallery(activity.activity, activity.cameraFilePath);
                break;
        }
    }
}
