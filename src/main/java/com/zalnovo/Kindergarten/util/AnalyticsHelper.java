/*
 * Wraps Umeng MobclickAgent event calls. The constructor stores a context in a static field, which
 * recordEvent and recordEventWithLabel reuse, so an instance must be built before either is
 * called.
 */
package com.zalnovo.Kindergarten.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class AnalyticsHelper {

	private static Context appContext;

	public AnalyticsHelper(Context context) {
		// Each new instance replaces the shared context used by every static call.
		appContext = context;
	}

	public void configureAnalytics() {
		MobclickAgent.setDebugMode(true);
		MobclickAgent.openActivityDurationTrack(false);
	}

	public static void recordEventWithLabel(String anEvent, String aLabel) {
		MobclickAgent.onEvent(appContext, anEvent, aLabel);
	}

	public static void recordEvent(String anEvent) {
		MobclickAgent.onEvent(appContext, anEvent);
	}

	public static void recordEventWithContext(Context context, String anEvent) {
		MobclickAgent.onEvent(context, anEvent);
	}
}
