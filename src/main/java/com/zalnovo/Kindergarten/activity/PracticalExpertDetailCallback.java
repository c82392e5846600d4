/*
 * Marks the expert detail activity's state as changed once a request succeeds. The response itself
 * is not read, and a failure leaves the flag unchanged.
 */
package com.zalnovo.Kindergarten.activity;

import org.apache.http.Header;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

class PracticalExpertDetailCallback extends ResultCallback {

    final PracticalExpertDetailActivity activity;

    PracticalExpertDetailCallback(PracticalExpertDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 response, String msg, int code) {
        super.onResultSuccess(headers, response, msg, code);
        activity.stateChanged = true;
    }
}
