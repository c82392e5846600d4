/*
 * Runs one countdown tick on the UI thread. It lowers the activity's countdown, shows the new
 * value on codeButton through the register_code_timer format, and calls stopCountdown once the
 * value reaches zero.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.R;

class CountdownTickRunnable implements Runnable {
	final CountdownTask2 task;

	CountdownTickRunnable(CountdownTask2 task) {
        this.task = task;
    }

    @Override
    public void run() {
    	 ((BaseFragmentActivity)this.task.activity).countdown--;
         String prompt = this.task.activity.getString(R.string.register_code_timer);
         ((BaseFragmentActivity)this.task.activity).codeButton.setText(String.format(prompt, ((BaseFragmentActivity) this.task.activity).countdown));
         // With <=, a count that is already at or below 0 also stops. Example: from 1 the button
         // shows 0 and the countdown stops.
         if (((BaseFragmentActivity)this.task.activity).countdown <= 0) {
            this.task.activity.stopCountdown();
        }
    }
}
