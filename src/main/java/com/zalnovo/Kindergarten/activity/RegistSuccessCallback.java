/*
 * Finishes registration on UserRegistActivity. On success it shows a toast, returns RESULT_OK with
 * the registered phone under "phone", hides the loading indicator and closes the screen. On
 * failure it hides the indicator before the base failure handling.
 */
package com.zalnovo.Kindergarten.activity;

import android.app.Activity;
import android.content.Intent;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;
import com.zalnovo.Kindergarten.util.AppUtils;

import org.apache.http.Header;

class RegistSuccessCallback extends ResultCallback {

    final UserRegistActivity activity;
    final String phone;

    RegistSuccessCallback(UserRegistActivity activity, final String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onResultSuccess(final Header[] headers, final ApiResponse2 response, final String msg, final int code) {
        super.onResultSuccess(headers, response, msg, code);
        AppUtils.showToast(activity.context, "注册成功");
        Intent userIntent = new Intent();
        userIntent.putExtra("phone", phone);
        // The result is set before finish so the opener receives the phone extra.
        activity.setResult(Activity.RESULT_OK, userIntent);
        activity.dissLoading();
        activity.finish();
    }

    @Override
    public void onResultFail(final String msg, final int code) {
        // The indicator is dismissed before calling the base method, unlike the other callbacks,
        // which call the base method first.
        activity.dissLoading();
        super.onResultFail(msg, code);
    }

}
