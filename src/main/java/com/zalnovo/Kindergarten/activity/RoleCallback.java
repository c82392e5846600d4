package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

import org.apache.http.Header;

/**
 * Passes the role response to the activity. On failure the base handling runs first, then
 * onShowError.
 */
class RoleCallback extends ResultCallback {

    final UserRoleActivity activity;

    RoleCallback(UserRoleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResultSuccess(final Header[] headers, final ApiResponse2 response, final String code, final int arg) {
        super.onResultSuccess(headers, response, code, arg);
        activity.onRolesLoaded(response);
    }

    @Override
    public void onResultFail(final String code, final int arg) {
        super.onResultFail(code, arg);
        activity.onShowError();
    }

}
