/*
 * Timer task that on each run posts a CountdownTickRunnable to the activity's UI thread, because
 * Timer runs it on a background thread.
 */
package com.zalnovo.Kindergarten.activity;

import java.util.TimerTask;

class CountdownTask2 extends TimerTask {
    final BaseFragmentActivity activity;

    CountdownTask2(BaseFragmentActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.runOnUiThread(new CountdownTickRunnable(this));
    }
}
