/*
 * When the image query succeeds, reads the "list" extra as the image address. A non-empty value is
 * stored in imageUrl and shown through showImage after toBigOrSmallUrl with true. An empty or
 * missing value changes nothing.
 */
package com.zalnovo.Kindergarten.activity;

import android.text.TextUtils;

import org.apache.http.Header;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;
import com.zalnovo.Kindergarten.util.CommonData;

class SchoolImageEditListCallback extends ResultCallback {
	final SchoolImageEditActivity activity;
	
	SchoolImageEditListCallback(SchoolImageEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResultSuccess(Header[] headers, ApiResponse2 response, String message, int code) {
		super.onResultSuccess(headers, response, message, code);
		String image = (String) response.getExtras().get("list");
		if(!TextUtils.isEmpty(image)) {
			activity.imageUrl = image;
			activity.showImage(CommonData.toBigOrSmallUrl(true, image));
		}
	}
}
