package com.zalnovo.Kindergarten.view.autoviewpager.launcher;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * 桌面图标角标：把未读数发给支持角标的桌面（Sony的UPDATE_BADGE，以及三星、LG、HTC等使用的
 * BADGE_COUNT_UPDATE）。Launchers that know neither broadcast ignore it.
 */
public class ActivityLauncher {
	private static final String SONY_ACTION = "com.sonyericsson.home.action.UPDATE_BADGE";
	private static final String SONY_ACTIVITY_NAME = "com.sonyericsson.home.intent.extra.badge.ACTIVITY_NAME";
	private static final String SONY_SHOW_MESSAGE = "com.sonyericsson.home.intent.extra.badge.SHOW_MESSAGE";
	private static final String SONY_MESSAGE = "com.sonyericsson.home.intent.extra.badge.MESSAGE";
	private static final String SONY_PACKAGE_NAME = "com.sonyericsson.home.intent.extra.badge.PACKAGE_NAME";
	private static final String BADGE_ACTION = "android.intent.action.BADGE_COUNT_UPDATE";

	private ActivityLauncher() {
	}

	/**
	 * 更新角标
	 *
	 * @param launcherClass the activity whose icon carries the badge
	 * @param show          false removes the badge
	 * @param count         the number shown, e.g. "3"
	 * @param keepZero      true shows "0" as a badge; false removes the badge for "0" or an empty
	 *                      count
	 */
	public static void updateBadge(Context context, Class<?> launcherClass, boolean show, String count,
			boolean keepZero) {
		int number = 0;
		if (!TextUtils.isEmpty(count)) {
			try {
				number = Integer.parseInt(count.trim());
			} catch (NumberFormatException e) {
				number = 0;
			}
		}
		boolean visible = show && (keepZero || number > 0);
		String packageName = context.getPackageName();
		String className = launcherClass.getName();

		Intent sony = new Intent(SONY_ACTION);
		sony.putExtra(SONY_ACTIVITY_NAME, className);
		sony.putExtra(SONY_SHOW_MESSAGE, visible);
		sony.putExtra(SONY_MESSAGE, visible ? String.valueOf(number) : "");
		sony.putExtra(SONY_PACKAGE_NAME, packageName);
		context.sendBroadcast(sony);

		Intent badge = new Intent(BADGE_ACTION);
		badge.putExtra("badge_count", visible ? number : 0);
		badge.putExtra("badge_count_package_name", packageName);
		badge.putExtra("badge_count_class_name", className);
		context.sendBroadcast(badge);
	}
}
