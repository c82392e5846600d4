/*
 * Restarts the notice list from an empty-state click, resetting endTime to "0" before requesting
 * the notice list again.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;
import com.zalnovo.Kindergarten.util.UrlConstants;

class NoticeListReloadListener implements View.OnClickListener {

    final NoticeActivity activity;

    NoticeListReloadListener(NoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.endTime = "0";
        activity.requestNotices(activity.endTime, UrlConstants.getNoticeList);
    }
}
