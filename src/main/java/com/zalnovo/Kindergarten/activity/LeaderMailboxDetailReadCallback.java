/*
 * Records that a mailbox message was handled by the read request. After the base success handling
 * it sets the detail activity's changed flag, which LeaderMailboxDetailReplyCallback checks to
 * decide what result to return.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

import org.apache.http.Header;

class LeaderMailboxDetailReadCallback extends ResultCallback {

    final UserLeaderMailboxDetailActivity activity;

    LeaderMailboxDetailReadCallback(UserLeaderMailboxDetailActivity act) {
        super();
        this.activity = act;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 response, String msg, int code) {
        super.onResultSuccess(headers, response, msg, code);
        activity.changed = true;
    }
}
