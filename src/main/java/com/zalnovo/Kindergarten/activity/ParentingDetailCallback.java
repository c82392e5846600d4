/*
 * Forwards the response of a successful detail request to the detail activity's onIntroLoaded.
 * Failures are handled by the base class only.
 */
package com.zalnovo.Kindergarten.activity;

import org.apache.http.Header;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

class ParentingDetailCallback extends ResultCallback {

    final ParentingDetailActivity activity;

    ParentingDetailCallback(ParentingDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 response, String msg, int code) {
        super.onResultSuccess(headers, response, msg, code);
        activity.onIntroLoaded(response);
    }

    /**
     * Adds nothing to the base class's failure handling, so the activity is never told about a
     * failure.
     */
    @Override
    public void onResultFail(String msg, int errorNo) {
        super.onResultFail(msg, errorNo);
    }
}
