/*
 * After a successful password reset, runs the base success handling, shows a confirmation toast
 * and closes UserForgetPasswordActivity. Failures get only ResultCallback's default handling.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;
import com.zalnovo.Kindergarten.util.AppUtils;

import org.apache.http.Header;

/**
 * 修改密码成功回调
 */
class ForgetPasswordSuccessCallback extends ResultCallback {

    final UserForgetPasswordActivity activity;

    ForgetPasswordSuccessCallback(UserForgetPasswordActivity act) {
        super();
        this.activity = act;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 response, String msg, int code) {
        super.onResultSuccess(headers, response, msg, code);

        AppUtils.showToast(activity.context, "密码重置成功");
        // The activity is finished after the toast is queued, so the message still appears as the
        // screen closes.
        activity.finish();
    }
}
