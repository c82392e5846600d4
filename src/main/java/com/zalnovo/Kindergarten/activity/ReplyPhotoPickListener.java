/*
 * Handles a choice from the reply photo popup: it makes one new file path, records it under two
 * keys, then starts the camera or the photo picker with that path.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.util.PhotoUtils;
import com.zalnovo.Kindergarten.view.CommonPopupWindow;

class ReplyPhotoPickListener implements CommonPopupWindow.PopupItemListener {

	final CircleNoteDetailsReplyActivity activity;
	
	ReplyPhotoPickListener(CircleNoteDetailsReplyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemSelected(int position) {
	    // filePath and cropPath get the same path, so both keys below hold one value.
	    activity.filePath = activity.cropPath = PhotoUtils.createFilePath(activity.context);
	    activity.helper.putString("file_path", activity.filePath);
	    activity.helper.putString("file_crop", activity.filePath);
	    // Position 1 takes a photo and 0 picks one; other positions store a path but launch
	    // nothing.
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
