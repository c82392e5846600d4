/*
 * Sends an exchange list response to the activity's showExchanges together with the activity's own
 * lastTime, and shows the error view with an empty message when the request fails.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

import org.apache.http.Header;

class UserFlowerExchangeResultCallback extends ResultCallback {
    final UserFlowerExchangeActivity activity;

    UserFlowerExchangeResultCallback(UserFlowerExchangeActivity userFlowerExchangeActivity) {
        this.activity = userFlowerExchangeActivity;
    }

    @Override
    public void onResultSuccess(Header[] headers,
                                ApiResponse2 response, String msg, int code) {
        super.onResultSuccess(headers, response, msg, code);
        // lastTime is read when the response arrives, so any change made while the request was in
        // flight is what gets passed.
        this.activity.showExchanges(response, this.activity.lastTime);
    }

    @Override
    public void onResultFail(String msg, int code) {
        super.onResultFail(msg, code);
        this.activity.onShowError("", -1);
    }
}
