/*
 * Callback for loading the date list. A successful response goes to the activity's
 * handleListResponse, and a failure shows the error view.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

import org.apache.http.Header;

/**
 * 加载日期列表回调
 */
class SchoolDateListLoadCallback extends ResultCallback {

    final SchoolDateListActivity activity;

    SchoolDateListLoadCallback(SchoolDateListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 apiResponse,
                                String message, int code) {
        super.onResultSuccess(headers, apiResponse, message, code);
        activity.handleListResponse(apiResponse);
    }

    @Override
    public void onResultFail(String error, int code) {
        super.onResultFail(error, code);
        // A failed load shows the error view with an empty message and -1, instead of the server's
        // error text.
        activity.onShowError("", -1);
    }
}
