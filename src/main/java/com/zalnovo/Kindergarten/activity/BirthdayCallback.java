/*
 * Passes the birthday request's result to UtilityBirthdayActivity. Success sends the response to
 * onDataLoaded, and failure calls onShowError with an empty message and -1. Both paths run the
 * ResultCallback base handling before calling the activity.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

import org.apache.http.Header;

class BirthdayCallback extends ResultCallback {

    final UtilityBirthdayActivity activity;

    BirthdayCallback(UtilityBirthdayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResultSuccess(final Header[] headers, final ApiResponse2 response, final String msg, final int code) {
        super.onResultSuccess(headers, response, msg, code);
        activity.onDataLoaded(response);
    }

    @Override
    public void onResultFail(final String msg, final int code) {
        super.onResultFail(msg, code);
        activity.onShowError("", -1);
    }

}
