/*
 * Upload callback for the school photo screen. A successful response is toasted and handed to
 * finishWithResult, which builds the activity's result from it. The loading indicator is dismissed
 * in onFinish once the base class has run.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

import org.apache.http.Header;

class SchoolUpdatePhotoUploadHandler extends ResultCallback {
    final SchoolUpdatePhotoActivity activity;

    SchoolUpdatePhotoUploadHandler(SchoolUpdatePhotoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 response, String msg, int code) {
        super.onResultSuccess(headers, response, msg, code);
        AppUtils.showToast(this.activity.context, msg);
        // The message is shown first, then the response is passed on, so the toast is raised
        // before the result is built.
        this.activity.finishWithResult(response);
    }

    @Override
    public void onResultJson(String json) {
        super.onResultJson(json);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        this.activity.dissLoading();
    }
}
