/*
 * Dispatches splash messages on the handler's thread: what 0 starts autoLogin, what 1 calls
 * toLogin, and any other code is ignored.
 */
package com.zalnovo.Kindergarten.activity;

import android.os.Handler;
import android.os.Message;

class SplashHandler extends Handler {
    final SplashActivity activity;

    SplashHandler(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                this.activity.autoLogin();
                break;
            case 1:
                this.activity.toLogin();
                break;
            default:
        }
    }
}
