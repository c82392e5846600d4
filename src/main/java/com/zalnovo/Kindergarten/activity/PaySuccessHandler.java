/*
 * Calls onPayFinished on the activity for every message it receives, whatever the message's what
 * code or payload.
 */
package com.zalnovo.Kindergarten.activity;

import android.os.Handler;
import android.os.Message;

class PaySuccessHandler extends Handler {

    final PaySuccessActivity activity;

    PaySuccessHandler(PaySuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.onPayFinished();
    }
}
