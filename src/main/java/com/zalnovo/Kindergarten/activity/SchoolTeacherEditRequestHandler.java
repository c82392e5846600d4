/*
 * Load callback for the teacher edit screen. A successful response's extras become teacherInfo,
 * and fillData is then called. The loading indicator is dismissed in onFinish, after the base
 * class runs.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

import org.apache.http.Header;

class SchoolTeacherEditRequestHandler extends ResultCallback {
    final SchoolTeacherEditActivity activity;

    SchoolTeacherEditRequestHandler(SchoolTeacherEditActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 response, String msg, int code) {
        super.onResultSuccess(headers, response, msg, code);
        // teacherInfo is set before fillData, so the fill step follows storage of the new map.
        this.activity.teacherInfo = response.getExtras();
        this.activity.fillData();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        this.activity.dissLoading();
    }
}
