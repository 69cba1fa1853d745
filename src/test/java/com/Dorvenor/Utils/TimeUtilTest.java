/*
 * Pins the bounds of TimeUtil's day, week, month and year bars, each list holding one more bound
 * than there are bars, computed from exact local instants built by at. It also checks two
 * date-string list helpers, one inclusive at both ends and one half-open.
 */
package com.Dorvenor.Utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;

/** The bucket bounds of the history bars: N+1 local midnights (or 2-hour marks) for N bars. */
public class TimeUtilTest {

	/**
	 * clear() zeroes the minutes' seconds and milliseconds, so the instant is exactly on the hour
	 * in local time. The month argument is 1-based here, while Calendar wants it 0-based.
	 */
	private static long at(int year, int month, int day, int hour) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, day, hour, 0);
		return c.getTimeInMillis();
	}

	@Test
	public void dayHasTwelveTwoHourBars() {
		// 12 two-hour bars need 13 bounds: midnight, 02:00 at index 1, and so on up to the next
		// midnight at index 12.
		List<Long> bounds = TimeUtil.getTimeIn2Today(at(2026, 3, 4, 0));
		assertEquals(13, bounds.size());
		assertEquals(at(2026, 3, 4, 2), (long) bounds.get(1));
		assertEquals(at(2026, 3, 5, 0), (long) bounds.get(12));
	}

	@Test
	public void weekStartsOnMondayEvenFromASunday() {
		// 2026-03-08 is a Sunday: its week is Monday 2 to Sunday 8
		List<Long> bounds = TimeUtil.getTimeIn24Week(at(2026, 3, 8, 15));
		// 7 day bars need 8 bounds, starting at the Monday six days before this Sunday and ending
		// at the next Monday's midnight.
		assertEquals(8, bounds.size());
		assertEquals(at(2026, 3, 2, 0), (long) bounds.get(0));
		assertEquals(at(2026, 3, 9, 0), (long) bounds.get(7));
		assertEquals(Arrays.asList("2026-03-02", "2026-03-08"), TimeUtil.getWeekStartEnd(at(2026, 3, 8, 15)));
	}

	@Test
	public void monthHasTenThreeDayBarsAndTheLastRunsToTheNextMonth() {
		// Bounds step 3 days from the 1st: 1, 4, ..., 28, so index 9 is the 28th. The last bar
		// runs to the next month's 1st, which is also what a 31-day month gets at index 10.
		List<Long> feb = TimeUtil.getTimeIn72Month(at(2026, 2, 28, 9));
		assertEquals(11, feb.size());
		assertEquals(at(2026, 2, 1, 0), (long) feb.get(0));
		assertEquals(at(2026, 2, 28, 0), (long) feb.get(9));
		assertEquals(at(2026, 3, 1, 0), (long) feb.get(10));
		List<Long> jan = TimeUtil.getTimeIn72Month(at(2026, 1, 31, 9));
		assertEquals(at(2026, 2, 1, 0), (long) jan.get(10));
		assertEquals(Arrays.asList("2026-02-01", "2026-02-28"), TimeUtil.getMonthStartEnd(at(2026, 2, 10, 9)));
	}

	@Test
	public void yearHasTwelveMonthBars() {
		// Index 2 is the start of the third month; index 12 is the first day of the next year.
		List<Long> bounds = TimeUtil.getTimeInMonthYear(at(2026, 7, 15, 9));
		assertEquals(13, bounds.size());
		assertEquals(at(2026, 1, 1, 0), (long) bounds.get(0));
		assertEquals(at(2026, 3, 1, 0), (long) bounds.get(2));
		assertEquals(at(2027, 1, 1, 0), (long) bounds.get(12));
	}

	@Test
	public void dateListsTakeBothEndsOrTheHalfOpenRange() throws Exception {
		// One helper includes both ends, so three dates span the month change. getDates is
		// half-open: the 28 dates of a 28-day month exclude the end midnight.
		assertArrayEquals(new String[] { "2026-02-27", "2026-02-28", "2026-03-01" },
				TimeUtil.dateBetwwenMingxin("2026-02-27", "2026-03-01", "yyyy-MM-dd"));
		String[] dates = TimeUtil.getDates(at(2026, 2, 1, 0), at(2026, 3, 1, 0));
		assertEquals(28, dates.length);
		assertEquals("2026-02-01", dates[0]);
		assertEquals("2026-02-28", dates[27]);
	}
}
