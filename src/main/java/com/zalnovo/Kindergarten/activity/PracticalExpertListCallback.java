/*
 * Delivers a successful expert list response to onExpertsLoaded, tagged with the request key fixed
 * at construction. A failure goes only to the base class, so the activity is not notified.
 */
package com.zalnovo.Kindergarten.activity;

import org.apache.http.Header;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

class PracticalExpertListCallback extends ResultCallback {

    final PracticalExpertListActivity activity;
    /**
     * Each request uses its own instance, so the key travels with the response it belongs to.
     */
    final String requestKey;

    PracticalExpertListCallback(PracticalExpertListActivity activity, String requestKey) {
        this.activity = activity;
        this.requestKey = requestKey;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 response, String msg, int code) {
        super.onResultSuccess(headers, response, msg, code);
        activity.onExpertsLoaded(response, requestKey);
    }

    @Override
    public void onResultFail(String msg, int code) {
        super.onResultFail(msg, code);
    }


}
