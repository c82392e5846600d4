/*
 * Static helpers for logging, toasts, alert dialogs, click debouncing and small conversions, most
 * of which forward unchanged to AppUtils or CommonData. The only state is lastClickTime, which
 * every isFastClick caller in the app shares. Dialog requests go through showAlert, which needs a
 * live Activity and otherwise falls back to a plain AppUtils message.
 */
package com.zalnovo.Kindergarten.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.zalnovo.Kindergarten.BuildConfig;

/**
 * 常用方法，大多交给 AppUtils 和 CommonData
 */
public class CommonUtils {
	/**
	 * Tag used by logDebug(tag, msg) when the caller passes a null tag.
	 */
	private static final String TAG = "Kindergarten";

	/** 两次点击至少间隔的毫秒数 */
	private static final long CLICK_INTERVAL = 500;
	/**
	 * Time of the last click that isFastClick accepted; it starts at 0, so the first call after
	 * launch always passes.
	 */
	private static long lastClickTime = 0;

	// ---------------- 日志 ----------------

	public static void log(String msg) {
		AppUtils.log(msg);
	}

	public static void log(String tag, String msg) {
		AppUtils.log(tag, msg);
	}

	public static void logDebug(String msg) {
		AppUtils.logDebug(msg);
	}

	public static void logDebug(String tag, String msg) {
		// String.valueOf turns a null msg into the text "null", so Log.d always receives a string.
		Log.d(tag == null ? TAG : tag, String.valueOf(msg));
	}

	public static void logMessage(String msg) {
		AppUtils.log(msg);
	}

	public static void logInfo(String msg) {
		AppUtils.log(msg);
	}

	public static void logD(String msg) {
		AppUtils.logDebug(msg);
	}

	public static void print(String msg) {
		AppUtils.log(msg);
	}

	/** 记日志，调试版还弹出提示 */
	public static void debug(Context context, String msg) {
		AppUtils.debug(msg);
		// BuildConfig.DEBUG is false in release builds, so there the message is only logged and no
		// toast appears.
		if (BuildConfig.DEBUG) {
			AppUtils.showToast(context, msg);
		}
	}

	// ---------------- 提示与对话框 ----------------

	public static void showToast(Context context, String msg) {
		AppUtils.showToast(context, msg);
	}

	/** 提示一条消息；title 不为空时放在消息前面 */
	public static void showMessage(Context context, String msg, String title) {
		if (TextUtils.isEmpty(title)) {
			AppUtils.showMessage(context, msg);
		} else {
			// Example: title "Error" and msg "timeout" become "Error：timeout", joined with a
			// full-width colon.
			AppUtils.showMessage(context, title + "：" + msg);
		}
	}

	/** 带“确定”按钮的消息框 */
	public static void showMessageDialog(Context context, String msg, String title) {
		showAlert(context, title, msg, null);
	}

	/** 带“确定”按钮的提示框，listener 可为 null */
	public static void showTip(Context context, String msg, DialogInterface.OnClickListener listener) {
		showAlert(context, null, msg, listener);
	}

	private static void showAlert(Context context, String title, String msg,
			DialogInterface.OnClickListener listener) {
		// A dialog needs the window of a running Activity; with an application context or a
		// finishing page the text falls back to AppUtils.showMessage, and both the title and the
		// listener are dropped.
		if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
			// 没有可依附的页面时改为提示
			AppUtils.showMessage(context, msg);
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (!TextUtils.isEmpty(title)) {
			builder.setTitle(title);
		}
		// The listener is passed straight to the positive button; with a null listener the button
		// still closes the dialog, as AlertDialog buttons do.
		builder.setMessage(msg).setPositiveButton("确定", listener).show();
	}

	/** 距上次点击不到 500 毫秒时返回 true */
	public static synchronized boolean isFastClick() {
		long now = System.currentTimeMillis();
		// A rejected click does not move lastClickTime, so the window counts from the last
		// accepted click: taps at 0, 300 and 600 ms return false, true and false.
		if (now - lastClickTime < CLICK_INTERVAL) {
			return true;
		}
		lastClickTime = now;
		return false;
	}

	// ---------------- 其它 ----------------

	public static String getString(Context context, int resId) {
		return context.getString(resId);
	}

	public static boolean hasText(String str) {
		return CommonData.hasText(str);
	}

	public static boolean isEmpty(String str) {
		return AppUtils.isEmpty(str);
	}

	public static boolean isMobileNumber(String phone) {
		return AppUtils.isMobileNumber(phone);
	}

	public static boolean isMobile(String phone) {
		return AppUtils.isMobileNumber(phone);
	}

	public static void callPhone(Context context, String phone) {
		AppUtils.callPhone(context, phone);
	}

	public static void copy(Context context, String text) {
		AppUtils.copy(context, text);
	}

	public static boolean isNetworkAvailable(Context context) {
		return AppUtils.isNetworkAvailable(context);
	}

	public static void openWebView(Context context, String title, String url) {
		CommonData.openWebView(context, title, url);
	}

	public static String formatDate(String time) {
		return AppUtils.formatDate(time);
	}

	public static String formatDate(String time, String pattern) {
		return AppUtils.formatDate(time, pattern);
	}

	public static String formatTime(String time) {
		return AppUtils.formatTime(time);
	}

	public static String getCurrentDate() {
		return AppUtils.getCurrentDate();
	}

	public static int getScreenWidth(Context context) {
		return AppUtils.getScreenWidth(context);
	}

	public static int dip2px(Context context, float dp) {
		return AppUtils.dip2px(context, dp);
	}

	public static int dp2px(Context context, float dp) {
		return AppUtils.dip2px(context, dp);
	}

	/** 像素转为 sp */
	public static float pxToSp(Context context, float px) {
		// scaledDensity includes the user's font scale; for example, 30 px at a scaledDensity of
		// 2.0 is 15 sp.
		return px / context.getResources().getDisplayMetrics().scaledDensity;
	}

	public static Bitmap readBitmap(Context context, int resId) {
		return AppUtils.readBitmap(context, resId);
	}
}
