/*
 * Resets UserNoticeActivity's endTime to "0" before calling loadNotices("0"). As a result,
 * UserNoticeLoadCallback later passes "0" to handleNoticeResult.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

class NoticeReadTabClickListener implements View.OnClickListener {
    final UserNoticeActivity activity;

    NoticeReadTabClickListener(UserNoticeActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.endTime = "0";
        activity.loadNotices("0");
    }
}
