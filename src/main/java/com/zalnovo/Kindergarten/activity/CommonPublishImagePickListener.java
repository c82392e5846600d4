package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.util.PhotoPicker;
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
		        PhotoPicker.getInstance(activity.activity).openGallery();
		        break;
	        case 1:
	            // The camera path is kept on the activity so it is still available when the camera
	            // result returns. The album branch needs no path here.
	            activity.picturePath = PhotoPicker.getInstance(activity.activity).createPicturePath();
	            PhotoPicker.getInstance(activity.activity).openCamera(activity.picturePath);
	            break;
		}
	}
	
}
