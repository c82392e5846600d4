package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

import org.apache.http.Header;

/**
 * Passes birthday data to the activity. On failure the error view is shown with empty text and -1.
 */
class BirthdayCallback extends ResultCallback {

    final UtilityBirthdayActivity activity;

    BirthdayCallback(UtilityBirthdayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResultSuccess(final Header[] headers, final ApiResponse2 response, final String code, final int arg) {
        super.onResultSuccess(headers, response, code, arg);
        activity.onDataLoaded(response);
    }

    @Override
    public void onResultFail(final String code, final int arg) {
        super.onResultFail(code, arg);
        activity.onShowError("", -1);
    }

}
