/*
 * Closes UserOnlineDialogActivity with the dialog exit animation when it receives a message with
 * what equal to 1, which is the message OnlineDialogTimerTask sends. Other messages are ignored.
 */
package com.zalnovo.Kindergarten.activity;

import android.os.Handler;
import android.os.Message;

import com.zalnovo.Kindergarten.R;

class OnlineDialogHandler extends Handler {
    final UserOnlineDialogActivity activity;

    OnlineDialogHandler(UserOnlineDialogActivity act) {
        super();
        activity = act;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.finish();
            activity.overridePendingTransition(R.anim.dialog_exit_anim, 0);
        }
    }
}
