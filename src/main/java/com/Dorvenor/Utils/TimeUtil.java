/*
 * Converts between date strings and milliseconds and builds bar boundaries for history charts.
 * Every boundary builder first normalizes its input to local midnight, week start or month start
 * through the private helpers, then steps a Calendar so month lengths and year ends are handled by
 * add.
 */
package com.Dorvenor.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 时间工具：日期字符串与毫秒的转换，以及历史图表各个柱子的时间边界。
 * 边界方法对 N 根柱子返回 N+1 个值（都是本地时区的整点），第 i 根柱子为 [get(i), get(i+1))。
 */
public class TimeUtil {

	/** "yyyy-MM-dd HH:mm:ss" → 毫秒 */
	public static long getTimeMillis(String time) throws ParseException {
		// A new formatter per call; text not matching the pattern throws ParseException.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.parse(time).getTime();
	}

	/** 毫秒 → "yyyy-MM-dd" */
	public static String getTime(long timeMillis) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(new Date(timeMillis));
	}

	public static int getYear(long timeMillis) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(timeMillis);
		return c.get(Calendar.YEAR);
	}

	/** {今天 00:00, 明天 00:00} */
	public static long[] getTime24Today() {
		Calendar c = dayStart(System.currentTimeMillis());
		long[] time = new long[2];
		time[0] = c.getTimeInMillis();
		c.add(Calendar.DAY_OF_MONTH, 1);
		time[1] = c.getTimeInMillis();
		return time;
	}

	/** 一天 12 个两小时的时间段：dayStart 起 13 个边界 */
	public static List<Long> getTimeIn2Today(long dayStart) {
		// Any time within the day gives the same 13 boundaries, since it is first cut back to
		// midnight.
		Calendar c = dayStart(dayStart);
		List<Long> list = new ArrayList<Long>();
		for (int i = 0; i <= 12; i++) {
			list.add(c.getTimeInMillis());
			c.add(Calendar.HOUR_OF_DAY, 2);
		}
		return list;
	}

	/** timeMillis 所在的一周（周一开始）7 天：8 个边界 */
	public static List<Long> getTimeIn24Week(long timeMillis) {
		Calendar c = weekStart(timeMillis);
		List<Long> list = new ArrayList<Long>();
		for (int i = 0; i <= 7; i++) {
			list.add(c.getTimeInMillis());
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		return list;
	}

	/** timeMillis 所在的月份，三天一个点共 10 个点，最后一个点到下月 1 日为止：11 个边界 */
	public static List<Long> getTimeIn72Month(long timeMillis) {
		Calendar c = monthStart(timeMillis);
		Calendar next = monthStart(timeMillis);
		next.add(Calendar.MONTH, 1);
		List<Long> list = new ArrayList<Long>();
		// The first ten points fall on days 1, 4, …, 28, so the last bar runs from day 28 to the
		// next month's first day: 1 day in a 28-day month, 4 days in a 31-day month.
		for (int i = 0; i < 10; i++) {
			list.add(c.getTimeInMillis());
			c.add(Calendar.DAY_OF_MONTH, 3);
		}
		list.add(next.getTimeInMillis());
		return list;
	}

	/** timeMillis 所在年份的 12 个月：13 个边界 */
	public static List<Long> getTimeInMonthYear(long timeMillis) {
		Calendar c = monthStart(timeMillis);
		// Day 1 exists in every month, so setting January here cannot roll the date.
		c.set(Calendar.MONTH, Calendar.JANUARY);
		List<Long> list = new ArrayList<Long>();
		for (int i = 0; i <= 12; i++) {
			list.add(c.getTimeInMillis());
			c.add(Calendar.MONTH, 1);
		}
		return list;
	}

	/** [周一, 周日] 的 "yyyy-MM-dd" */
	public static List<String> getWeekStartEnd(long timeMillis) {
		Calendar c = weekStart(timeMillis);
		List<String> list = new ArrayList<String>();
		list.add(getTime(c.getTimeInMillis()));
		c.add(Calendar.DAY_OF_MONTH, 6);
		list.add(getTime(c.getTimeInMillis()));
		return list;
	}

	/** [本月 1 日, 本月最后一天] 的 "yyyy-MM-dd" */
	public static List<String> getMonthStartEnd(long timeMillis) {
		Calendar c = monthStart(timeMillis);
		List<String> list = new ArrayList<String>();
		list.add(getTime(c.getTimeInMillis()));
		c.add(Calendar.MONTH, 1);
		// Adding a month and then stepping back one day lands on the month's last day, whether it
		// has 28 or 31 days.
		c.add(Calendar.DAY_OF_MONTH, -1);
		list.add(getTime(c.getTimeInMillis()));
		return list;
	}

	/** be 到 en 之间的每一天（含两端），按 pattern 解析和输出 */
	public static String[] dateBetwwenMingxin(String be, String en, String pattern) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		Calendar c = Calendar.getInstance();
		c.setTime(sdf.parse(be));
		Date end = sdf.parse(en);
		List<String> list = new ArrayList<String>();
		// Both ends are included, and a start later than the end gives an empty array.
		while (!c.getTime().after(end)) {
			list.add(sdf.format(c.getTime()));
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		return list.toArray(new String[list.size()]);
	}

	/** [be, end) 中每一天的 "yyyy-MM-dd" */
	public static String[] getDates(long be, long end) {
		Calendar c = dayStart(be);
		// A start past midnight is rounded up to the next day, so a 10:00 start lists the
		// following day first; end is exclusive.
		if (c.getTimeInMillis() < be) {
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		List<String> list = new ArrayList<String>();
		while (c.getTimeInMillis() < end) {
			list.add(getTime(c.getTimeInMillis()));
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		return list.toArray(new String[list.size()]);
	}

	private static Calendar dayStart(long timeMillis) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(timeMillis);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}

	private static Calendar weekStart(long timeMillis) {
		Calendar c = dayStart(timeMillis);
		// 周一为 0，周日为 6
		int offset = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
		c.add(Calendar.DAY_OF_MONTH, -offset);
		return c;
	}

	private static Calendar monthStart(long timeMillis) {
		Calendar c = dayStart(timeMillis);
		c.set(Calendar.DAY_OF_MONTH, 1);
		return c;
	}
}
