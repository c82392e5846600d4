/*
 * Finishes a baby photo upload. On success it shows the server message and a fixed completion
 * toast, sets result code 2015, replaces the activity's photos with the returned records and
 * refreshes the list; onFinish hides the loading indicator.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;
import com.zalnovo.Kindergarten.util.AppUtils;

import org.apache.http.Header;

class BabyPhotoUploadCallback extends ResultCallback {
	
	final BabyClassPhotoActivity activity;
	
	BabyPhotoUploadCallback(BabyClassPhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResultSuccess(Header[] headers, ApiResponse2 response, String message, int code) {
		super.onResultSuccess(headers, response, message, code);
		AppUtils.showToast(activity.context, message);
		activity.setResult(2015);
		AppUtils.showToast(activity.getApplicationContext(), "上传完成");
        // The returned records replace the whole photo list rather than being added to it, so
        // refreshList shows exactly what the server sent back.
        activity.photos = response.getRecords();
        activity.refreshList();
	}
	
	@Override
	public void onFinish() {
		super.onFinish();
		activity.dissLoading();
	}
	
}
