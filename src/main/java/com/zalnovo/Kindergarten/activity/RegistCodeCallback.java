/*
 * Handles the verification-code request on UserRegistActivity. Success shows the
 * register_code_success toast, and failure runs the base handling and then stops the countdown.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;
import com.zalnovo.Kindergarten.util.AppUtils;

import org.apache.http.Header;

class RegistCodeCallback extends ResultCallback {

    final UserRegistActivity activity;

    RegistCodeCallback(UserRegistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResultSuccess(final Header[] headers, final ApiResponse2 response, final String msg, final int code) {
        // super.onResultSuccess is not called here, so the base success handling does not run for
        // this request.
        AppUtils.showToast(activity.context, activity.getString(R.string.register_code_success));
    }

    @Override
    public void onResultFail(final String msg, final int code) {
        super.onResultFail(msg, code);
        activity.stopCountdown();
    }

}
