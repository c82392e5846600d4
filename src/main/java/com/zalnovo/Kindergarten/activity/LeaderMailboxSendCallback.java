/*
 * On a successful send from UserLeaderMailboxActivity, shows a success message chosen by the
 * activity's type and closes the screen. Failures get only the base ResultCallback handling.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;
import com.zalnovo.Kindergarten.util.AppUtils;

import org.apache.http.Header;

class LeaderMailboxSendCallback extends ResultCallback {
    final UserLeaderMailboxActivity activity;

    LeaderMailboxSendCallback(UserLeaderMailboxActivity act) {
        super();
        this.activity = act;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 response, String msg, int code) {
        super.onResultSuccess(headers, response, msg, code);
        // user_feedabck_kg_success is the default, so type 0 and every type other than 1 show it.
        // Only type 1 switches to user_feedabck_success; type 2, for example, keeps the default.
        String successMsg = activity.getString(R.string.user_feedabck_kg_success);
        if (activity.type == 0) {
            successMsg = activity.getString(R.string.user_feedabck_kg_success);
        } else if (activity.type == 1) {
            successMsg = activity.getString(R.string.user_feedabck_success);
        }
        AppUtils.showToast(activity.getApplicationContext(), successMsg);
        activity.finish();
    }
}
