/*
 * Callback for a class photo request. On success it stores the returned records in the activity's
 * photos, sets needResult, refreshes the list and hides the loading indicator.
 */
package com.zalnovo.Kindergarten.activity;

import org.apache.http.Header;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

class ClassPhotoResponse extends ResultCallback {

	final BabyClassPhotoActivity activity;

	ClassPhotoResponse(BabyClassPhotoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onResultSuccess(Header[] headers, ApiResponse2 response,
			String msg, int code) {
		super.onResultSuccess(headers, response, msg, code);
		activity.photos = response.getRecords();
		activity.needResult = true;
		activity.refreshList();
		activity.dissLoading();
	}

	@Override
	public void onFinish() {
		super.onFinish();
		// Loading is hidden here too, so outcomes other than a successful result also clear it.
		activity.dissLoading();
	}

}
