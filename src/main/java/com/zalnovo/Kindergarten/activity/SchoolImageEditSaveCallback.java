/*
 * After a successful save, toasts the server's message, sets RESULT_OK without a data Intent and
 * finishes the activity. A caller that started the activity for a result receives that code.
 */
package com.zalnovo.Kindergarten.activity;

import android.app.Activity;

import org.apache.http.Header;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;
import com.zalnovo.Kindergarten.util.AppUtils;

class SchoolImageEditSaveCallback extends ResultCallback {
	final SchoolImageEditActivity activity;
	
	SchoolImageEditSaveCallback(SchoolImageEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResultSuccess(Header[] headers, ApiResponse2 response, String message, int code) {
		super.onResultSuccess(headers, response, message, code);
		AppUtils.showToast(activity.context, message);
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
