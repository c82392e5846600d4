/*
 * Handles the server reply to a photo request from BabyClassPhotoActivity. On success it removes
 * the photo at index activity.mode from the activity's list and redraws the list, and in onFinish
 * it hides the loading indicator.
 */
package com.zalnovo.Kindergarten.activity;

import org.apache.http.Header;

import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

class BabyClassPhotoResultHandler extends ResultCallback {
	
	final BabyClassPhotoActivity activity;
	
	BabyClassPhotoResultHandler(BabyClassPhotoActivity activity) {
		super();
        this.activity = activity;
    }

	@Override
	public void onResultSuccess(Header[] headers, ApiResponse2 response, String msg, int code) {
		super.onResultSuccess(headers, response, msg, code);
		// Shows the server message as a toast.
		AppUtils.showToast(activity.context, msg);
		// mode is used as a list index. The check skips removal when the list is null or mode is
		// past its end, e.g. mode 3 with 3 photos.
		if (this.activity.photos != null && this.activity.mode < this.activity.photos.size()) {
			this.activity.photos.remove(this.activity.mode);
		}
		this.activity.refreshList();
	}

	@Override
	public void onFinish() {
		super.onFinish();
		this.activity.dissLoading();
	}
}
