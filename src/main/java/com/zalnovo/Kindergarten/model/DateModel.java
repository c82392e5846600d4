/*
 * Immutable pair of a weekday name and a yyyy-MM-dd date string, both set once in the constructor.
 */
package com.zalnovo.Kindergarten.model;

/**
 * 一天的日期：星期名称和日期（yyyy-MM-dd）
 */
public class DateModel {
	private String week;
	private String day;

	public DateModel(String week, String day) {
		this.week = week;
		this.day = day;
	}

	/** 星期名称，例如“星期一” */
	public String getWeek() {
		return week;
	}

	/** 日期 yyyy-MM-dd，与 AppUtils.parseDate 的格式相同 */
	public String getDay() {
		return day;
	}
}
