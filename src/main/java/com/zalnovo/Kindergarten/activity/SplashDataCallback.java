/*
 * Login callback for the splash screen: a success passes the response to onLoginResult, and a
 * failure sends an empty message 1 to the activity's handler; in SplashHandler, what 1 calls
 * toLogin.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

import org.apache.http.Header;

class SplashDataCallback extends ResultCallback {
    final SplashActivity activity;

    SplashDataCallback(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 response, String msg, int code) {
        super.onResultSuccess(headers, response, msg, code);
        this.activity.onLoginResult(response);
    }

    @Override
    public void onResultFail(String msg, int code) {
        super.onResultFail(msg, code);
        this.activity.handler.sendEmptyMessage(1);
    }
}
