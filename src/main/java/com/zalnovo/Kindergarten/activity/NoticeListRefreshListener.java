/*
 * Restarts the notice list from an error-state click: it resets endTime to "0" and requests the
 * notice list with that cursor.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;
import com.zalnovo.Kindergarten.util.UrlConstants;

class NoticeListRefreshListener implements View.OnClickListener {

    final NoticeActivity activity;

    NoticeListRefreshListener(NoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.endTime = "0";
        activity.requestNotices(activity.endTime, UrlConstants.getNoticeList);
    }
}
