/*
 * When the refund update succeeds, UserRefundDetailActivity reports RESULT_OK and finishes. A
 * failure gets only the inherited ResultCallback behavior.
 */
package com.zalnovo.Kindergarten.activity;

import android.app.Activity;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

import org.apache.http.Header;

class RefundDetailCallback extends ResultCallback {

    final UserRefundDetailActivity activity;

    RefundDetailCallback(UserRefundDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResultSuccess(final Header[] headers, final ApiResponse2 response, final String msg, final int code) {
        super.onResultSuccess(headers, response, msg, code);
        // 更新成功，回传RESULT_OK
        activity.setResult(Activity.RESULT_OK);
        // finish is called after setResult so the result code reaches the opening screen.
        activity.finish();
    }

}
