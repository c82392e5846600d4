/*
 * Hands a successful splash info response to the activity's onLoadingInfo; the failure and finish
 * overrides only call the superclass, so a failed request changes nothing on the screen.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

import org.apache.http.Header;

class SplashResultCallback extends ResultCallback {
    final SplashActivity activity;

    SplashResultCallback(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 response, String msg, int code) {
        super.onResultSuccess(headers, response, msg, code);
        this.activity.onLoadingInfo(response);
    }

    @Override
    public void onResultFail(String msg, int code) {
        super.onResultFail(msg, code);
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }
}
