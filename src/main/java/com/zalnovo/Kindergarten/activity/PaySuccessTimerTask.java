/*
 * Each time the timer runs this task, it posts an empty message with what 0 to the activity's
 * handler. This moves the work from the timer thread to the handler's thread.
 */
package com.zalnovo.Kindergarten.activity;

import java.util.TimerTask;

class PaySuccessTimerTask extends TimerTask {

    final PaySuccessActivity activity;

    PaySuccessTimerTask(PaySuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(0);
    }
}
