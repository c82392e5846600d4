/*
 * Load callback for the student edit screen. On success it stores the response extras as
 * studentInfo, then calls fillForm. onFinish dismisses the loading indicator after the base
 * handling.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

import org.apache.http.Header;

class SchoolStudentEditRequestHandler extends ResultCallback {
    final SchoolStudentEditActivity activity;

    SchoolStudentEditRequestHandler(SchoolStudentEditActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 response, String msg, int code) {
        super.onResultSuccess(headers, response, msg, code);
        // studentInfo is assigned before fillForm runs, so the form is filled after the new data
        // is stored.
        this.activity.studentInfo = response.getExtras();
        this.activity.fillForm();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        this.activity.dissLoading();
    }
}
