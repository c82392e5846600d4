package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.util.PhotoUtils;
import com.zalnovo.Kindergarten.view.CommonPopupWindow;

class CommonPublishImagePickListener implements CommonPopupWindow.PopupItemListener {

    final CommonPublishActivity activity;
    
    CommonPublishImagePickListener(CommonPublishActivity activity) {
    	this.activity = activity;
    }
    
	@Override
	public void onItemSelected(int position) {
		switch (position) {
		    case 0:
		        PhotoUtils.openGallery(activity.activity);
		        break;
	        case 1:
	            // The camera path is kept on the activity so it is still available when the camera
	            // result returns. The album branch needs no path here.
	            activity.picturePath = PhotoUtils.createImagePath(activity.activity);
	            PhotoUtils.openCamera(activity.activity, activity.picturePath);
	            break;
		}
	}
	
}
