/*
 * Each time the timer fires, this task posts a CountdownTick to the activity's UI thread, because
 * the timer's own thread must not touch views.
 */
package com.zalnovo.Kindergarten.activity;

import java.util.TimerTask;

/**
 * 定时器，用在点击获取验证码时候显示倒计时效果
 * 
 */
class CountdownTask extends TimerTask {

	final BaseActivity activity;

	CountdownTask(BaseActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new CountdownTick(this));
	}
}
