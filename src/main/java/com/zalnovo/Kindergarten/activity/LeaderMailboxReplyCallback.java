/*
 * Delivers a mailbox list reply to UserLeaderMailboxActivity.showMailboxResult together with the
 * key given at construction. It dismisses the activity's loading dialog on both success and
 * failure.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

import org.apache.http.Header;

class LeaderMailboxReplyCallback extends ResultCallback {
    final UserLeaderMailboxActivity activity;
    /**
     * Passed back unchanged with the response to showMailboxResult.
     */
    final String key;

    LeaderMailboxReplyCallback(UserLeaderMailboxActivity act, String key) {
        super();
        this.activity = act;
        this.key = key;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 response, String msg, int code) {
        super.onResultSuccess(headers, response, msg, code);
        activity.showMailboxResult(response, key);
        // The dialog is dismissed after the result is shown. onResultFail dismisses it as well, so
        // neither outcome leaves it open.
        activity.loadingDialog.dismiss();
    }

    @Override
    public void onResultFail(String msg, int code) {
        super.onResultFail(msg, code);
        activity.loadingDialog.dismiss();
    }
}
