/*
 * Completes a mailbox-message delete on UserLeaderMailboxActivity. On success it toasts, removes
 * the entry at the activity's selectedPosition from mailboxList, and hands the list back to the
 * adapter so the rows refresh.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;
import com.zalnovo.Kindergarten.util.AppUtils;

import org.apache.http.Header;

class LeaderMailboxDeleteCallback extends ResultCallback {
    final UserLeaderMailboxActivity activity;

    LeaderMailboxDeleteCallback(UserLeaderMailboxActivity act) {
        super();
        this.activity = act;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 response, String msg, int code) {
        super.onResultSuccess(headers, response, msg, code);

        AppUtils.showToast(activity.context, activity.getString(R.string.notice_del_success));
        // selectedPosition must still point at the deleted row when this reply arrives, since the
        // entry at that position is the one removed.
        activity.mailboxList.remove(activity.selectedPosition);
        activity.adapter.setItems(activity.mailboxList);
    }

    @Override
    public void onResultFail(String msg, int code) {
        super.onResultFail(msg, code);
    }
}
