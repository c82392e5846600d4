/*
 * Starts a photo pick on the member screen. One new image path fills both the file and crop fields
 * and is stored in preferences; then position 1 opens the camera and position 0 the gallery. Other
 * positions open neither.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.util.PhotoUtils;
import com.zalnovo.Kindergarten.view.CommonPopupWindow;

class BabyMemberPhotoPickListener implements CommonPopupWindow.PopupItemListener {
    final BabyMemberActivity activity;

    BabyMemberPhotoPickListener(BabyMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int position) {
        activity.filePath = activity.cropPath = PhotoUtils.createImagePath(activity.context);
        activity.preferences.putString("file_path", activity.filePath);
        activity.preferences.putString("file_crop", activity.filePath);
        switch (position) {
            case 1:
                PhotoUtils.openCamera(activity.activity, activity.filePath);
                break;
            case 0:
                PhotoUtils.openGallery(activity.activity, activity.filePath);
                break;
        }
    }
}
