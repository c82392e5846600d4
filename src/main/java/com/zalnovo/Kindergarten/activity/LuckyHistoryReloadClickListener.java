/*
 * On click, sets endTime back to "0" and requests the lottery list again from that marker, the
 * same request the refresh listener makes.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;
import com.zalnovo.Kindergarten.util.UrlConstants;

class LuckyHistoryReloadClickListener implements View.OnClickListener
{
    final LuckyHistoryActivity activity;

    LuckyHistoryReloadClickListener(LuckyHistoryActivity luckyHistoryActivity)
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
