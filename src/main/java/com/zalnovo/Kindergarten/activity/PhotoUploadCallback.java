/*
 * Completes the clip screen after a successful photo upload. It shows the server message and a
 * fixed success toast, sets RESULT_OK for the caller, and finishes the activity. The loading
 * indicator is dismissed when the request finishes.
 */
package com.zalnovo.Kindergarten.activity;

import android.app.Activity;

import org.apache.http.Header;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;
import com.zalnovo.Kindergarten.util.AppUtils;

class PhotoUploadCallback extends ResultCallback {

    final BabyClassPhotoClipActivity activity;

    PhotoUploadCallback(BabyClassPhotoClipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 response, String msg, int code) {
        super.onResultSuccess(headers, response, msg, code);
        AppUtils.showToast(activity.context, msg);

        // The result is set before finish() so that the calling activity receives RESULT_OK.
        activity.setResult(Activity.RESULT_OK);

        AppUtils.showToast(activity.getApplicationContext(), "成功上传");

        activity.finish();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.dissLoading();
    }
}
