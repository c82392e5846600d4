/*
 * Passes a successful response to onBabyAgeLoaded on the parenting activity. Failure and finish
 * handling are left to the base class.
 */
package com.zalnovo.Kindergarten.activity;

import org.apache.http.Header;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

class ParentingInfoCallback extends ResultCallback {

    final ParentingActivity activity;

    ParentingInfoCallback(ParentingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 response, String msg, int code) {
        super.onResultSuccess(headers, response, msg, code);
        activity.onBabyAgeLoaded(response);
    }
}
