/*
 * Reacts to a choice in the photo popup: item 0 opens the gallery, item 1 opens the camera, and
 * any other index does only the shared setup before the switch.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.util.PhotoUtils;
import com.zalnovo.Kindergarten.view.CommonPopupWindow;

class BabyClassPhotoPickListener implements CommonPopupWindow.PopupItemListener
{
    final BabyClassPhotoActivity activity;

    BabyClassPhotoPickListener(BabyClassPhotoActivity babyClassPhotoActivity)
    {
        super();
        activity = babyClassPhotoActivity;
    }

    @Override
    public void onItemSelected(int i)
    {
        // A new image path goes into both filePath and cropPath before the switch and is written
        // to preferences, so the path can be read back after the picker returns.
        activity.filePath = activity.cropPath = PhotoUtils.createImagePath(activity.activity);
        activity.preferences.putString("file_path", activity.filePath);
        activity.preferences.putString("file_crop", activity.filePath);
        switch(i) {
		case 0:
            PhotoUtils.openGallery(activity.activity);
            break;
		case 1:
			// The camera branch replaces filePath with a second new path. The camera then writes
			// to a different file from cropPath, and "file_path" holds the newer path.
			activity.filePath = PhotoUtils.createImagePath(activity.activity);
            activity.preferences.putString("file_path", activity.filePath);
            PhotoUtils.openCamera(activity.activity, activity.filePath);
			break;

		default:
			break;
		}
    }
}
