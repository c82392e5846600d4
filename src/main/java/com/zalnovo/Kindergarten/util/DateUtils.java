/*
 * Builds the dated days of a week for menu and timetable pages and formats Chinese lunar dates.
 * getDateModels starts at the Monday from getWeekStart and moves forward one day for each entry in
 * R.array.week, so the length of that array sets how many days a week has. formatDate joins the
 * first and last of those dates. buildDateText works separately, using Android's ICU
 * ChineseCalendar.
 */
package com.zalnovo.Kindergarten.util;

import android.content.Context;
import android.icu.util.ChineseCalendar;
import android.os.Build;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.model.DateModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 食谱、课程表用的一周日期
 */
public class DateUtils {
	private static final String DATE_PATTERN = "yyyy-MM-dd";

	private static final String[] LUNAR_MONTHS = { "正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊" };
	private static final String[] LUNAR_NUMBERS = { "一", "二", "三", "四", "五", "六", "七", "八", "九", "十" };

	/**
	 * millis 所在一周的日期，从星期一开始，天数和星期名称取自 R.array.week。
	 * millis 为 -1 时取本周。
	 */
	public static List<DateModel> getDateModels(Context context, long millis) {
		// The week length comes from this array; for example, five names give Monday to Friday.
		String[] weekNames = context.getResources().getStringArray(R.array.week);
		Calendar calendar = getWeekStart(millis);
		SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN, Locale.CHINA);
		List<DateModel> dates = new ArrayList<DateModel>();
		for (int i = 0; i < weekNames.length; i++) {
			dates.add(new DateModel(weekNames[i], format.format(calendar.getTime())));
			// calendar is changed in place, so each entry falls one day after the previous one.
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		return dates;
	}

	public static List<DateModel> getDateList(Context context, long millis) {
		return getDateModels(context, millis);
	}

	/** 一周的起止日期，例如“2024-05-06 至 2024-05-10”；millis 为 -1 时取本周 */
	public static String formatDate(Context context, long millis) {
		List<DateModel> dates = getDateModels(context, millis);
		if (dates.isEmpty()) {
			return "";
		}
		return dates.get(0).getDay() + " 至 " + dates.get(dates.size() - 1).getDay();
	}

	public static String getDateText(Context context, long millis) {
		return formatDate(context, millis);
	}

	/** 当天零点的毫秒数 */
	public static long getTime(long millis) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(millis);
		clearTime(calendar);
		return calendar.getTimeInMillis();
	}

	/**
	 * 公历日期对应的农历，例如“农历四月初八”。month 从 1 开始。
	 * 农历换算用系统的 ICU（Android 7.0 起），更早的系统返回空内容。
	 */
	public StringBuilder buildDateText(int year, int month, int date) {
		StringBuilder builder = new StringBuilder();
		// ChineseCalendar in android.icu is only available from API level 24.
		if (Build.VERSION.SDK_INT < 24) {
			return builder;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		// Sets noon of the requested day after clear() has removed any leftover time fields; month
		// - 1 is needed because Calendar months start at 0.
		calendar.set(year, month - 1, date, 12, 0, 0);
		ChineseCalendar lunar = new ChineseCalendar(calendar.getTime());
		int lunarMonth = lunar.get(ChineseCalendar.MONTH);
		int lunarDay = lunar.get(ChineseCalendar.DAY_OF_MONTH);
		builder.append("农历");
		if (lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1) {
			builder.append("闰");
		}
		// ChineseCalendar.MONTH is 0-based, which matches LUNAR_MONTHS, where index 0 is "正".
		builder.append(LUNAR_MONTHS[lunarMonth]).append("月").append(lunarDayText(lunarDay));
		return builder;
	}

	private static String lunarDayText(int day) {
		// Day 8 gives "初八", 15 gives "十五", 20 gives "二十", 23 gives "廿三" and 30 gives "三十"; day is
		// expected to be in 1..30.
		if (day <= 10) {
			return "初" + LUNAR_NUMBERS[day - 1];
		}
		if (day < 20) {
			return "十" + LUNAR_NUMBERS[day - 11];
		}
		if (day == 20) {
			return "二十";
		}
		if (day < 30) {
			return "廿" + LUNAR_NUMBERS[day - 21];
		}
		return "三十";
	}

	private static Calendar getWeekStart(long millis) {
		Calendar calendar = Calendar.getInstance();
		// Any negative millis, not just -1, means the current time.
		if (millis >= 0) {
			calendar.setTimeInMillis(millis);
		}
		clearTime(calendar);
		// 星期日算作一周的最后一天
		int daysFromMonday = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
		calendar.add(Calendar.DAY_OF_MONTH, -daysFromMonday);
		return calendar;
	}

	private static void clearTime(Calendar calendar) {
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
	}
}
