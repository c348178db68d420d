package com.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.util.calendar.CalendarUtil;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

/**
 * Date parsing and formatting that the flight list, its filter and the day paging rest on.
 */
public class TimeUtilTest {

	@Test
	public void parsesAndFormatsTheThreeFormats() {
		Calendar c = Calendar.getInstance();
		// A leap day, so a parser that rolls over invalid dates would land on March 1 instead.
		c.setTime(TimeUtil.parseDate(TimeUtil.DATE_PATTERN, "2024-02-29"));
		assertEquals(2024, c.get(Calendar.YEAR));
		assertEquals(Calendar.FEBRUARY, c.get(Calendar.MONTH));
		assertEquals(29, c.get(Calendar.DAY_OF_MONTH));
		assertEquals("2024-02-29", TimeUtil.parseDateToString(TimeUtil.DATE_PATTERN, c.getTime()));

		// Two hours apart, across midnight: the rule of the connecting-flight check.
		long end = TimeUtil.parseStringToLong(TimeUtil.DATE_TIME_PATTERN, "2024-02-29 23:15");
		long start = TimeUtil.parseStringToLong(TimeUtil.DATE_TIME_PATTERN, "2024-03-01 01:15");
		assertEquals(2 * 60 * 60 * 1000L, start - end);
		// TIME_PATTERN holds only hours and minutes, so the difference here is 45 minutes.
		assertEquals(45 * 60 * 1000L, TimeUtil.parseStringToLong(TimeUtil.TIME_PATTERN, "21:45")
				- TimeUtil.parseStringToLong(TimeUtil.TIME_PATTERN, "21:00"));

		// Bad or missing text gives null / 0 instead of an exception.
		assertNull(TimeUtil.parseDate(TimeUtil.DATE_PATTERN, "29/02/2024"));
		assertNull(TimeUtil.parseDate(TimeUtil.DATE_PATTERN, null));
		// Without the colon "2145" does not parse, which gives 0.
		assertEquals(0, TimeUtil.parseStringToLong(TimeUtil.TIME_PATTERN, "2145"));
	}

	@Test
	public void dayAndWeekLabels() {
		MCalendar m = TimeUtil.getDateStyle(new GregorianCalendar(2024, Calendar.JANUARY, 1));
		assertEquals("2024-01-01", m.getDate());
		assertEquals("周一", m.getWeekStr());
		// getWeekStr takes Calendar's day number as text, where Sunday is 1 and Saturday is 7.
		assertEquals("周日", CalendarUtil.getWeekStr(String.valueOf(Calendar.SUNDAY)));
		assertEquals("周六", CalendarUtil.getWeekStr(String.valueOf(Calendar.SATURDAY)));
	}
}
