/*
 * Same as NoticeReadTabClickListener: it sets endTime to "0" and calls loadNotices("0"), so the
 * reload starts from the "0" cursor.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

class NoticeTabClickListener implements View.OnClickListener {
    final UserNoticeActivity activity;

    NoticeTabClickListener(UserNoticeActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.endTime = "0";
        activity.loadNotices("0");
    }
}
