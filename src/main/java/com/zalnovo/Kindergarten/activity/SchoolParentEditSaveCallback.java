/*
 * Handles the save response. Code 10 leaves the screen open and calls showServicePrompt. Any other
 * success code toasts the message and finishes with RESULT_OK. onFinish calls dissLoading in
 * either case.
 */
package com.zalnovo.Kindergarten.activity;

import android.app.Activity;
import android.content.Intent;

import org.apache.http.Header;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;
import com.zalnovo.Kindergarten.util.AppUtils;

class SchoolParentEditSaveCallback extends ResultCallback {
	final SchoolParentEditActivity activity;
	
	SchoolParentEditSaveCallback(SchoolParentEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResultSuccess(Header[] headers, ApiResponse2 response, String message, int code) {
		super.onResultSuccess(headers, response, message, code);
		if(code == 10) {
			activity.showServicePrompt();
		} else {
			AppUtils.showToast(activity.context, message);
			Intent intent = new Intent();
			// The caller reads studentId back from the "id" extra of the result Intent.
			intent.putExtra("id", activity.studentId);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
	}

	@Override
	public void onFinish() {
		super.onFinish();
		activity.dissLoading();
	}
}
