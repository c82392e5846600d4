package com.zalnovo.Kindergarten.activity;

import java.util.Map;

import org.apache.http.Header;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;
import com.zalnovo.Kindergarten.util.CommonData;

/**
 * Handles the draw request. Its flags are read by LuckyRotateAnimationListener each time a spin
 * pass ends.
 */
class LuckyDrawResultHandler extends ResultCallback
{
    final LuckyDrawActivity activity;

    LuckyDrawResultHandler(LuckyDrawActivity luckyDrawActivity)
    {
        super();
        activity = luckyDrawActivity;
    }

    @Override
    public void onResultFail(String message, int code)
    {
        super.onResultFail(message, code);
        // Message 3 sets drawFailed, so the next pass end stops the wheel and shows an error
        // toast.
        activity.handler.sendEmptyMessage(3);
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 response, String message, int code)
    {
        super.onResultSuccess(headers, response, message, code);
        Map<String, Object> map = response.getExtras();
        // Missing extras send no message and set neither flag, so the wheel keeps looping.
        if(map != null)
        {
            // prizeIndex later chooses where spinTo stops the wheel.
            activity.prizeIndex = CommonData.parseIntOrZero((String)map.get("list"));
            String flowerNum = (String)map.get("flowerNum");
            activity.lotteryId = (String)map.get("lotteryId");
            activity.flowerCount = CommonData.parseIntOrZero(flowerNum);
            activity.preferences.setTotalFlower(activity.flowerCount);
            // Sent only after every field is written, so resultReady never goes true ahead of
            // prizeIndex.
            activity.handler.sendEmptyMessage(0);
        }
    }
}
