/*
 * On click, resets endTime to "0" and requests the lottery list with it, so the list restarts from
 * the "0" marker instead of continuing from the last one.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;
import com.zalnovo.Kindergarten.util.UrlConstants;

class LuckyHistoryRefreshClickListener implements View.OnClickListener
{
    final LuckyHistoryActivity activity;

    LuckyHistoryRefreshClickListener(LuckyHistoryActivity luckyHistoryActivity)
    {
        super();
        activity = luckyHistoryActivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.endTime = "0";
        activity.requestList(activity.endTime, UrlConstants.getLotteryList);
    }
}
