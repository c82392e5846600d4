/*
 * Counts seconds spent in the counted state and, once the limit is reached, asks the server to
 * give a flower. onCreate starts a one-second Timer whose ForegroundTimerTask adds ticks and, at
 * the limit, posts to TimeHandler. The handler calls sendGiveFlower. When that request finishes,
 * GiveFlowerResponse calls stopTimer, which cancels the timer and stops this service.
 */
package com.zalnovo.Kindergarten.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.loopj.android.http.RequestParams;
import com.zalnovo.Kindergarten.application.MyApplication;
import com.zalnovo.Kindergarten.config.PrefsManager;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 在线时间
 */

public class TimeService extends Service {

	public MyApplication application;

	PrefsManager settings;

	private final String tag = "TimeService";

	private boolean running;

	private Timer timer;

	// 需要进行累积时间的大小(预设是5秒)========
	int onlineLimit = 5;

	// 当前累积时间(这里是秒)========
	int elapsedTicks = 0;

	/**
	 * Bound to the thread that constructs the service, so the timer thread's message is handled
	 * there and not on the timer thread.
	 */
	final Handler tickHandler = new TimeHandler(this);

	public TimeService() {

	}

	@Override
	public void onCreate() {
		super.onCreate();

		application = (MyApplication) getApplication();
		startTimer(tickHandler);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		return super.onStartCommand(intent, flags, startId);
	}

	public void startTimer(Handler handler) {

		settings = PrefsManager.getInstance(getApplicationContext());
		String zxsc = settings.getString("zxsc");
		if(!AppUtils.isEmpty(zxsc)) {
			onlineLimit = Integer.valueOf(zxsc);
		}

		timer = new Timer();
		TimerTask task = new ForegroundTimerTask(this, handler);
		timer.schedule(task, 1000, 1000); // 1秒后开始计时, 每1秒执行一次

	}

	/**
	 * 请求送花
	 */
	final void sendGiveFlower() {

		RequestParams params = new RequestParams();
		RequestHelper.requestPost(this, params, UrlConstants.giveFlower,
				new GiveFlowerResponse(this));

	}


	public void stopTimer() {
		// Both the timer task and GiveFlowerResponse call this method; Timer.cancel has no effect
		// after the first call.
		timer.cancel();

		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), TimeService.class);
		stopService(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		timer.cancel();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}


}
