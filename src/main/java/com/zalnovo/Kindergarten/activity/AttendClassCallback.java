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
    public void onResultSuccess(final Header[] headers, final ApiResponse2 response, final String code, final int arg) {
        super.onResultSuccess(headers, response, code, arg);
        activity.onAttendLoaded(response);
    }

    /**
     * A general failure shows the error with empty text.
     */
    @Override
    public void onResultFail(final String code, final int arg) {
        super.onResultFail(code, arg);
        activity.onShowError("", -1);
    }

    /**
     * A permission failure passes the server code through as the error text.
     */
    @Override
    public void onWithoutPermission(final String code, final int arg) {
        super.onWithoutPermission(code, arg);
        activity.onShowError(code, -1);
    }

}
