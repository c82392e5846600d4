/*
 * Callback for saving a course. On success it shows the server message as a toast, sets RESULT_OK
 * and finishes the editor. onFinish dismisses the loading indicator.
 */
package com.zalnovo.Kindergarten.activity;

import android.app.Activity;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;
import com.zalnovo.Kindergarten.util.AppUtils;

import org.apache.http.Header;

/**
 * 保存课程回调
 */
class SchoolCourseSaveCallback extends ResultCallback {

    final SchoolCourseEditActivity activity;

    SchoolCourseSaveCallback(SchoolCourseEditActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 apiResponse, String message, int code) {
        super.onResultSuccess(headers, apiResponse, message, code);
        AppUtils.showToast(activity.context, message);
        // The result is set before finish() so the launching screen receives RESULT_OK.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.dissLoading();
    }
}
