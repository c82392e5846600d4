/*
 * Handler on LoadingActivity that starts MainTabActivity for any message it receives, whatever its
 * what code. Each message delivered starts another launch.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class LoadingJumpHandler extends Handler {
    final LoadingActivity activity;

    LoadingJumpHandler(LoadingActivity loadingActivity) {
        super();
        activity = loadingActivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        Intent intent = new Intent(activity.context, MainTabActivity.class);
        activity.startActivity(intent);
    }
}
