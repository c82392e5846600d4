/*
 * Passes a successful publish response to the activity's handlePublishResult. onFinish calls
 * dissLoading, so the loading indicator is removed when the request ends.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

import org.apache.http.Header;

class UploadResultCallback extends ResultCallback {

    final MultiImagePublishActivity activity;

    UploadResultCallback(MultiImagePublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResultSuccess(final Header[] headers, final ApiResponse2 response, final String msg, final int code) {
        super.onResultSuccess(headers, response, msg, code);
        activity.handlePublishResult(response);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.dissLoading();
    }
}
