/*
 * One countdown step on the UI thread. It decrements remainingSeconds, shows it through the
 * register_code_timer format, and stops the countdown at zero or below. For example, starting from
 * 1 it displays 0 and then stops.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.R;

class RegistCountdownTick implements Runnable {

    final RegistCountdownTask timerTask;

    RegistCountdownTick(RegistCountdownTask task) {
        this.timerTask = task;
    }

    @Override
    public void run() {
        timerTask.activity.remainingSeconds--;
        String template = timerTask.activity.getString(R.string.register_code_timer);
        timerTask.activity.countdownView.setText(String.format(template, timerTask.activity.remainingSeconds));
        if (timerTask.activity.remainingSeconds <= 0) {
            timerTask.activity.stopCountdown();
        }
    }
}
