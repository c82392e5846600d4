/*
 * Saves school info from a successful response through the activity's saveSchoolInfo, and
 * dismisses the activity's loading indicator when the request finishes.
 */
package com.zalnovo.Kindergarten.activity;

import org.apache.http.Header;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

class SchoolDataCallback extends ResultCallback {

    final SchoolActivity activity;

    SchoolDataCallback(SchoolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 response, String msg, int code) {
        super.onResultSuccess(headers, response, msg, code);
        activity.saveSchoolInfo(response);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.dissLoading();
    }
}
