/*
 * Hands a successful response to the pay success activity's onOrderSetResponse, and dismisses the
 * activity's loading indicator when the request finishes.
 */
package com.zalnovo.Kindergarten.activity;

import org.apache.http.Header;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

class PaySuccessCallback extends ResultCallback {

    final PaySuccessActivity activity;

    PaySuccessCallback(PaySuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 response, String msg, int code) {

        super.onResultSuccess(headers, response, msg, code);
        activity.onOrderSetResponse(response);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // This runs when the request finishes, after any success handling above.
        activity.dissLoading();
    }
}
