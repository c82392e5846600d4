/*
 * Handles the reply to a verification-code request on the forgot-password screen. Success shows
 * the register_code_success toast. Failure is left entirely to ResultCallback's default handling.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;
import com.zalnovo.Kindergarten.util.AppUtils;

import org.apache.http.Header;

/**
 * 验证码结果回调
 */
class ForgetPasswordCodeCallback extends ResultCallback {
    final UserForgetPasswordActivity activity;

    ForgetPasswordCodeCallback(UserForgetPasswordActivity act) {
        super();
        this.activity = act;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 response, String msg, int code) {
        // Unlike the other callbacks here, this does not call super.onResultSuccess, so any base
        // success handling is skipped for this request.
        AppUtils.showToast(activity.context, activity.getString(R.string.register_code_success));
    }

    @Override
    public void onResultFail(String msg, int code) {
        super.onResultFail(msg, code);
    }
}
