/*
 * Handles the reply to saving the winner's contact details. A success returns RESULT_OK (-1) with
 * the submitted mobile under "lotteryMobile" and closes the screen. A failure keeps the screen
 * open with only the base handling.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Intent;

import org.apache.http.Header;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

class LuckyUserInfoResultHandler extends ResultCallback
{
    final LuckyUserInfoActivity activity;

    LuckyUserInfoResultHandler(LuckyUserInfoActivity userInfoActivity)
    {
        super();
        activity = userInfoActivity;
    }

    @Override
    public void onResultFail(String message, int code)
    {
        super.onResultFail(message, code);
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 response, String message, int code)
    {
        super.onResultSuccess(headers, response, message, code);
        Intent intent = new Intent();
        // The mobile comes from the activity's field, not from the response, so the caller gets
        // back the number that was sent.
        intent.putExtra("lotteryMobile", activity.mobile);
        activity.setResult(-1, intent);
        activity.finish();
    }
}
