/*
 * Handler that shows a count badge. The message's what code is itself the number written into
 * chatNumView, which is then made visible; for example, what 3 shows "3".
 */
package com.zalnovo.Kindergarten.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class MainTextHandler extends Handler {
    final MainActivity activity;

    MainTextHandler(MainActivity mainActivity) {
        super();
        activity = mainActivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        int i = message.what;
        activity.chatNumView.setText(String.valueOf(i));
        activity.chatNumView.setVisibility(View.VISIBLE);
    }
}
