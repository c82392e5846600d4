/*
 * Runs on the UI thread once per tick. It decrements recLen, shows the new value on getCodeButton
 * through the register_code_timer format, and calls setButtonable when the count runs out.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.R;

class CountdownTick implements Runnable {

	final CountdownTask task;

	CountdownTick(CountdownTask task) {
		super();
		this.task = task;
	}

	@Override
	public void run() {
		task.activity.recLen--;
		String waitString = task.activity.getString(R.string.register_code_timer);
		task.activity.getCodeButton.setText(String.format(waitString, task.activity.recLen));
		// Uses <= so a count already below zero still restores the button; from 1 this tick shows
		// 0 and calls setButtonable.
		if (task.activity.recLen <= 0) {
			task.activity.setButtonable();
		}

	}
}
