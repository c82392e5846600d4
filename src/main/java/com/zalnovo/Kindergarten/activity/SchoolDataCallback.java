package com.zalnovo.Kindergarten.activity;

import org.apache.http.Header;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

/**
 * Saves school info from a successful response. onFinish dismisses the loading view.
 */
class SchoolDataCallback extends ResultCallback {

    final SchoolActivity activity;

    SchoolDataCallback(SchoolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 response, String str, int requestcode) {
        super.onResultSuccess(headers, response, str, requestcode);
        activity.saveSchoolInfo(response);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.dissLoading();
    }
}
