/*
 * Closes UserRefundApplyActivity after its refund request succeeds, reporting RESULT_OK. Failures
 * get only the inherited ResultCallback handling.
 */
package com.zalnovo.Kindergarten.activity;

import android.app.Activity;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

import org.apache.http.Header;

class RefundApplyCallback extends ResultCallback {

    final UserRefundApplyActivity activity;

    RefundApplyCallback(UserRefundApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResultSuccess(final Header[] headers, final ApiResponse2 response, final String msg, final int code) {
        super.onResultSuccess(headers, response, msg, code);
        // setResult comes before finish so the opener receives RESULT_OK.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

}
