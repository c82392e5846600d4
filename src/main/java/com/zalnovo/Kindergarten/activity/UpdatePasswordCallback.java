/*
 * After a successful password change, shows a confirmation toast and closes
 * UserUpdatePasswordActivity. Failures get only the inherited ResultCallback handling.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;
import com.zalnovo.Kindergarten.util.AppUtils;

import org.apache.http.Header;

class UpdatePasswordCallback extends ResultCallback {

    final UserUpdatePasswordActivity activity;

    UpdatePasswordCallback(UserUpdatePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResultSuccess(final Header[] headers, final ApiResponse2 response, final String msg, final int code) {
        super.onResultSuccess(headers, response, msg, code);
        AppUtils.showToast(activity.context, "密码修改成功");
        activity.finish();
    }

}
