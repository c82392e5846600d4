/*
 * Completes a publish request. On success it checks the lost-and-found URL constant before showing
 * the lost-and-found success toast, then returns RESULT_OK and closes the publish screen; onFinish
 * hides the loading indicator.
 */
package com.zalnovo.Kindergarten.activity;

import android.app.Activity;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.UrlConstants;

import org.apache.http.Header;

class CommonPublishCallback extends ResultCallback {
	
    final CommonPublishActivity activity;
    
    CommonPublishCallback(CommonPublishActivity activity) {
    	this.activity = activity;
    }
	
	@Override
	public void onResultSuccess(Header[] headers, ApiResponse2 response, String message, int code) {
		super.onResultSuccess(headers, response, message, code);
		if (UrlConstants.publishLostFound
				.contains(UrlConstants.publishLostFound)) {
			AppUtils.showToast(activity.context, activity.getString(R.string.utility_lost_success));
		}
		// The result is set before finish so that the starting activity receives RESULT_OK.
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
	
	@Override
	public void onFinish() {
		super.onFinish();
		activity.dissLoading();
	}
	
}
