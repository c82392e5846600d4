/*
 * Routes the lottery history reply. A success hands the response and the current endTime to
 * loadData. A failure shows the error state with the empty-data icon and an empty message.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.R;

import org.apache.http.Header;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

class LuckyHistoryResultHandler extends ResultCallback
{
    final LuckyHistoryActivity activity;

    LuckyHistoryResultHandler(LuckyHistoryActivity luckyHistoryActivity)
    {
        super();
        activity = luckyHistoryActivity;
    }

    @Override
    public void onResultFail(String message, int code)
    {
        super.onResultFail(message, code);
        activity.onShowError("", R.drawable.icon_data_null);
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 response, String message, int code)
    {
        super.onResultSuccess(headers, response, message, code);
        // endTime is read when the reply arrives, so loadData gets whatever value the activity
        // holds at that moment, such as "0" after a reload click.
        activity.loadData(response, activity.endTime);
    }
}
