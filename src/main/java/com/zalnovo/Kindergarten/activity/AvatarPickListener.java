/*
 * Handles a choice from the avatar popup: it makes one new file path, records it under two keys,
 * then starts the camera or the photo picker with that path.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.util.PhotoUtils;
import com.zalnovo.Kindergarten.view.CommonPopupWindow;

class AvatarPickListener implements CommonPopupWindow.PopupItemListener {

	final CircleUpdateNickActivity activity;
	
	AvatarPickListener(CircleUpdateNickActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemSelected(int position) {
	    // The chained assignment gives filePath and cropPath the same path, so both keys below
	    // store that one value.
	    activity.filePath = activity.cropPath = PhotoUtils.createFilePath(activity.context);
	    activity.helper.putString("file_path", activity.filePath);
	    activity.helper.putString("file_crop", activity.filePath);
	    // Position 1 takes a photo and 0 picks one; any other position still creates and stores a
	    // path but launches nothing.
	    switch (position) {
		    case 1:
			    PhotoUtils.takePhoto(activity.activity, activity.filePath);
			    break;
		    case 0:
			    PhotoUtils.pickPhoto(activity.activity, activity.filePath);
			    break;
	    }
	}
	
}
