/*
 * Forwards a teacher list response, together with the URL captured at construction, to the
 * activity's onListLoaded; a failed request shows the activity's error view.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

import org.apache.http.Header;

class TeacherInfoResultCallback extends ResultCallback {
    final TeacherInfoActivity activity;
    final String url;

    TeacherInfoResultCallback(TeacherInfoActivity teacherInfoActivity, String url) {
        this.activity = teacherInfoActivity;
        this.url = url;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 response,
                                String msg, int code) {
        super.onResultSuccess(headers, response, msg, code);
        this.activity.onListLoaded(response, this.url);
    }

    @Override
    public void onResultFail(String msg, int code) {
        super.onResultFail(msg, code);
        this.activity.onShowError();
    }
}
