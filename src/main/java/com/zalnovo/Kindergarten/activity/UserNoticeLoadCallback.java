/*
 * Delivers a notice list reply to UserNoticeActivity.handleNoticeResult along with the activity's
 * current endTime. On failure it calls onShowError with an empty message and -1.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

import org.apache.http.Header;

class UserNoticeLoadCallback extends ResultCallback {
    final UserNoticeActivity activity;

    UserNoticeLoadCallback(UserNoticeActivity act) {
        super();
        this.activity = act;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 response, String msg, int code) {
        super.onResultSuccess(headers, response, msg, code);
        // endTime is read when the reply arrives, not when the request was sent. The tab listeners
        // set it to "0" just before reloading.
        activity.handleNoticeResult(response, activity.endTime);
    }


    @Override
    public void onResultFail(String msg, int code) {
        super.onResultFail(msg, code);
        activity.onShowError("", -1);
    }
}
