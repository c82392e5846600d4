/*
 * Passes the role-list reply to UserRoleActivity. Success hands the response to onRolesLoaded, and
 * failure calls the no-argument onShowError after the base ResultCallback handling.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

import org.apache.http.Header;

class RoleCallback extends ResultCallback {

    final UserRoleActivity activity;

    RoleCallback(UserRoleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResultSuccess(final Header[] headers, final ApiResponse2 response, final String msg, final int code) {
        super.onResultSuccess(headers, response, msg, code);
        activity.onRolesLoaded(response);
    }

    @Override
    public void onResultFail(final String msg, final int code) {
        super.onResultFail(msg, code);
        activity.onShowError();
    }

}
