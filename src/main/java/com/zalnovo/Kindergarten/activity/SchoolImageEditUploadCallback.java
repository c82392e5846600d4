/*
 * Handles an image upload response. On success, a non-empty "list" extra becomes imageUrl and is
 * shown via showImage after toBigOrSmallUrl. When clearPath is true, imagePath is reset. onFinish
 * calls dissLoading to end the loading state.
 */
package com.zalnovo.Kindergarten.activity;

import android.text.TextUtils;

import org.apache.http.Header;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;
import com.zalnovo.Kindergarten.util.CommonData;

class SchoolImageEditUploadCallback extends ResultCallback {
	final SchoolImageEditActivity activity;
	final boolean clearPath;
	
	SchoolImageEditUploadCallback(SchoolImageEditActivity activity, boolean clearPath) {
		this.activity = activity;
		this.clearPath = clearPath;
	}

	@Override
	public void onResultSuccess(Header[] headers, ApiResponse2 response, String message, int code) {
		super.onResultSuccess(headers, response, message, code);
		String image = (String) response.getExtras().get("list");
		if(!TextUtils.isEmpty(image)) {
			activity.imageUrl = image;
			activity.showImage(CommonData.toBigOrSmallUrl(true, image));
		}
		// Cleared whether or not the response carried an address.
		if(clearPath) {
			activity.imagePath="";
		}
	}

	@Override
	public void onFinish() {
		super.onFinish();
		activity.dissLoading();
	}
}
