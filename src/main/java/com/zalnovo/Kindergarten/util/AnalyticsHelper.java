package com.zalnovo.Kindergarten.util;

import android.content.Context;

import com.umeng.a.g_2;

public class AnalyticsHelper {

	/**
	 * Set by the constructor, so the last instance wins; recordEvent and recordEventWithLabel pass
	 * null until one is built.
	 */
	private static Context appContext;

	public AnalyticsHelper(Context c) {
		appContext = c;
	}

	public void configureAnalytics() {
		g_2.e(true);
		g_2.d(false);
	}

	public static void recordEventWithLabel(String anEvent, String aLabel) {
		g_2.b(appContext, anEvent, aLabel);
	}

	public static void recordEvent(String anEvent) {
		g_2.b(appContext, anEvent);
	}

	public static void recordEventWithContext(Context context, String anEvent) {
		g_2.b(context, anEvent);
	}
}
