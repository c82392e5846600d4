/*
 * Delivers a successful list response to the parenting activity's onListLoaded, together with the
 * key given at construction, so the activity can tell which request the response answers.
 */
package com.zalnovo.Kindergarten.activity;

import org.apache.http.Header;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

class ParentingKeyCallback extends ResultCallback {

    final ParentingActivity activity;
    /**
     * The key is fixed for each callback, so each request needs its own instance to carry its key.
     */
    final String requestKey;

    ParentingKeyCallback(ParentingActivity activity, String requestKey) {
        this.activity = activity;
        this.requestKey = requestKey;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 response, String msg, int code) {
        super.onResultSuccess(headers, response, msg, code);
        activity.onListLoaded(response, requestKey);
    }

    /**
     * A failure reaches only the base class; onListLoaded is not called.
     */
    @Override
    public void onResultFail(String msg, int errorNo) {
        super.onResultFail(msg, errorNo);
    }
}
