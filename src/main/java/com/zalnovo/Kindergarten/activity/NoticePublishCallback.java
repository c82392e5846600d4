/*
 * Handles the notice publish reply. On success it toasts the server message, marks the activity
 * RESULT_OK and finishes it. onFinish calls dissLoading on the activity.
 */
package com.zalnovo.Kindergarten.activity;

import android.app.Activity;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;
import com.zalnovo.Kindergarten.util.AppUtils;

import org.apache.http.Header;

class NoticePublishCallback extends ResultCallback {

    final NoticePublishActivity activity;

    NoticePublishCallback(NoticePublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResultSuccess(final Header[] headers, final ApiResponse2 response, final String msg, final int code) {
        super.onResultSuccess(headers, response, msg, code);
        AppUtils.showToast(activity.context, msg);
        // The result is set before finish() so the calling screen receives RESULT_OK.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.dissLoading();
    }
}
