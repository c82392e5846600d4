/*
 * Handles the weather reply on the main screen. When the extras report ifWeather as "0", it
 * requests the almanac instead; otherwise it passes the extras to showWeather.
 */
package com.zalnovo.Kindergarten.activity;

import java.util.HashMap;

import org.apache.http.Header;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;
import com.zalnovo.Kindergarten.util.UrlConstants;

class WeatherResultHandler extends ResultCallback {
    final MainActivity activity;

    WeatherResultHandler(MainActivity mainActivity) {
        super();
        activity = mainActivity;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 response, String message, int code) {
        super.onResultSuccess(headers, response, message, code);
        HashMap hashmap = (HashMap) response.getExtras();
        // The extras must be non-null and contain ifWeather, because equals is called on that
        // value itself. Any value other than "0" counts as weather being available.
        if (hashmap.get("ifWeather").equals("0")) {
            activity.requestChatData(UrlConstants.getAlmanac);
            return;
        } else {
            activity.showWeather(hashmap);
            return;
        }
    }
}
