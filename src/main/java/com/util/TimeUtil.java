package com.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import com.util.calendar.CalendarUtil;

/*
 * 提供日期的解析与格式化 服务类型 ：TimeUtil
 * 格式以模式串给出, 每次调用新建 SimpleDateFormat, 可在多个线程中使用。
 */
public class TimeUtil {

	public static final String DATE_PATTERN = "yyyy-MM-dd";
	public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm";
	public static final String TIME_PATTERN = "HH:mm";

	/**
	 * Returns null when the text does not match the format.
	 */
	public static Date parseDate(String format, String date) {
		try {
			return new SimpleDateFormat(format).parse(date);
		} catch (ParseException e) {
			return null;
		} catch (NullPointerException e) {
			return null;
		}
	}

	public static String parseDateToString(String format, Date date) {
		return new SimpleDateFormat(format).format(date);
	}

	/**
	 * Milliseconds of the parsed time; 0 when the text does not match the format.
	 */
	public static long parseStringToLong(String format, String date) {
		Date d = parseDate(format, date);
		return d == null ? 0 : d.getTime();
	}

	public static MCalendar getDateStyle(Calendar calendar) {
		return new MCalendar(parseDateToString(DATE_PATTERN, calendar.getTime()),
				CalendarUtil.getWeekStr(String.valueOf(calendar.get(Calendar.DAY_OF_WEEK))));
	}

	/**
	 * The DATE_PATTERN date one year from today.
	 */
	public static String aYearLater() {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.YEAR, 1);
		return parseDateToString(DATE_PATTERN, c.getTime());
	}
}
