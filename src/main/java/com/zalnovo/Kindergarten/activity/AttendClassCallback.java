/*
 * Routes the result of the class-attendance request back to UtilityAttendClassActivity. Success
 * hands the whole response to onAttendLoaded, and a failure or permission refusal calls
 * onShowError with -1. Each override runs the ResultCallback base handling before the activity is
 * told.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

import org.apache.http.Header;

class AttendClassCallback extends ResultCallback {

    final UtilityAttendClassActivity activity;

    AttendClassCallback(UtilityAttendClassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResultSuccess(final Header[] headers, final ApiResponse2 response, final String msg, final int code) {
        super.onResultSuccess(headers, response, msg, code);
        activity.onAttendLoaded(response);
    }

    @Override
    public void onResultFail(final String msg, final int code) {
        super.onResultFail(msg, code);
        // A general failure passes an empty message, unlike the permission case below.
        activity.onShowError("", -1);
    }

    /**
     * A permission failure passes the server message through as the error text.
     */
    @Override
    public void onWithoutPermission(final String msg, final int code) {
        super.onWithoutPermission(msg, code);
        activity.onShowError(msg, -1);
    }

}
