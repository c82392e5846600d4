/*
 * Shows a successful growth request's response through the activity's showResult. Nothing beyond
 * the base class's handling happens on failure.
 */
package com.zalnovo.Kindergarten.activity;

import org.apache.http.Header;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

class PracticalToolGrowthCallback extends ResultCallback {

    final PracticalToolGrowthActivity activity;

    PracticalToolGrowthCallback(PracticalToolGrowthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 response, String msg, int code) {
        super.onResultSuccess(headers, response, msg, code);
        activity.showResult(response);
    }
}
