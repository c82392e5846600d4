/*
 * Acts on the photo-source popup choice for the notice publish activity. Item 0 opens the gallery
 * and item 1 opens the camera; any other position does nothing.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.PhotoUtils;
import com.zalnovo.Kindergarten.view.CommonPopupWindow;

class PhotoSourceChoiceListener implements CommonPopupWindow.PopupItemListener {

    final NoticePublishActivity activity;

    PhotoSourceChoiceListener(NoticePublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int position) {
        switch (position) {
            case 0:// 图库
                PhotoUtils.openGallery(activity.activity);
                break;
            case 1:// 相机
                // The camera path is stored on the activity and in preferences under "file_path"
                // before the camera is opened with it.
                activity.cameraPath = PhotoUtils.createImagePath(activity.activity);
                AppUtils.logDebug("tempFilePath==" + activity.cameraPath);
                activity.preferences.putString("file_path", activity.cameraPath);
                PhotoUtils.openCamera(activity.activity, activity.cameraPath);
                break;
        }
    }
}
