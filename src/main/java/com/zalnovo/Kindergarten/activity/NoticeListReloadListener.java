package com.zalnovo.Kindergarten.activity;

import android.view.View;

class NoticeListReloadListener implements View.OnClickListener {

    final NoticeActivity activity;

    NoticeListReloadListener(NoticeActivity a) {
        activity = a;
    }

    @Override
    public void onClick(final View v) {
        // The cursor is reset to "0" so the list reloads from the first page.
        activity.endTime = "0";
        activity.requestNotices(activity.endTime, "http://api.example/app/Notice/getNoticeList");
    }
}
