package com.util.calendar;

/*
 * 提供星期显示 服务类型 ：CalendarUtil
 */
public class CalendarUtil {

	private static final String[] WEEK = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	/**
	 * dayOfWeek is Calendar.DAY_OF_WEEK as text: "1" is Sunday, "7" is Saturday.
	 */
	public static String getWeekStr(String dayOfWeek) {
		return WEEK[Integer.parseInt(dayOfWeek) - 1];
	}
}
