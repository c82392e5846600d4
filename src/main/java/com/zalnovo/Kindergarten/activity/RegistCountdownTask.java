/*
 * Timer task for the registration code countdown. Timer runs it on a background thread, so each
 * tick is posted to the UI thread as a RegistCountdownTick.
 */
package com.zalnovo.Kindergarten.activity;

import java.util.TimerTask;

class RegistCountdownTask extends TimerTask {

    final UserRegistActivity activity;

    RegistCountdownTask(UserRegistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new RegistCountdownTick(this));
    }

}
