/*
 * Reload click handler for the notice list. It clears endTime to "0" before asking for page "0"
 * again from getNoticeList.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;
import com.zalnovo.Kindergarten.util.UrlConstants;

class TrainDetailNoticeReloadListener implements View.OnClickListener {
    final UtilityTrainDetailActivity activity;

    TrainDetailNoticeReloadListener(UtilityTrainDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.endTime = "0";
        this.activity.loadNotices("0", UrlConstants.getNoticeList);
    }
}
