/*
 * Holds a date string and a week string, both fixed by the constructor because there are no
 * setters.
 */
package com.util;

/*
 * 日期与星期的组合 服务类型 ：MCalendar
 */
public class MCalendar {

	private String date;
	private String weekStr;

	public MCalendar(String date, String weekStr) {
		this.date = date;
		this.weekStr = weekStr;
	}

	public String getDate() {
		return date;
	}

	public String getWeekStr() {
		return weekStr;
	}
}
