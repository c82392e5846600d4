/*
 * Finishes a reply sent from the mailbox detail screen. On success it toasts and sets a result of
 * -1 with an extra chosen by the activity's changed flag, then closes the activity.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Intent;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;
import com.zalnovo.Kindergarten.util.AppUtils;

import org.apache.http.Header;

class LeaderMailboxDetailReplyCallback extends ResultCallback {
    final UserLeaderMailboxDetailActivity activity;

    LeaderMailboxDetailReplyCallback(UserLeaderMailboxDetailActivity act) {
        super();
        this.activity = act;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 response, String msg, int code) {
        super.onResultSuccess(headers, response, msg, code);
        AppUtils.showToast(activity.context, "回复成功");

        // When the read callback has set changed, the caller receives readFlag under "state".
        // Otherwise it receives isRefresh set to true.
        if (activity.changed) {
            Intent intent = new Intent();
            intent.putExtra("state", activity.readFlag);
            // -1 equals Activity.RESULT_OK, so the caller's onActivityResult sees a successful
            // result in both branches.
            activity.setResult(-1, intent);
        } else {
            Intent intent = new Intent();
            intent.putExtra("isRefresh", true);
            activity.setResult(-1, intent);
        }
        activity.finish();
    }

    @Override
    public void onResultFail(String msg, int code) {
        super.onResultFail(msg, code);
    }
}
