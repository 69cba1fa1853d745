/*
 * Reads sports, sleep, tennis and rope records through DBOperation and turns the returned column
 * maps into model objects or per-day summary maps. The plain getters return their lists straight
 * to the caller. The month, tennis-round and sleep-detail methods instead run on a shared
 * two-thread pool and pass their results to a DbServiceListener on the activity's UI thread.
 * Today's sleep records are cut at the slice boundaries from TimeUtil, so each record becomes one
 * SleepHistory per interval it spans. The helpers getTimeSpice, getTimePositon, findRoundsInDate
 * and findSleepDetailOfDate work only on lists that are already loaded and touch no shared state.
 */
package com.Dorvenor.service;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.Dorvenor.Utils.DBOperation;
import com.Dorvenor.Utils.TimeUtil;
import com.model.History;
import com.model.RopeRecord;
import com.model.SleepHistory;
import com.model.SportsHistory;

import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DbService {
	/**
	 * Every asynchronous query shares this pool. With two threads, at most two queries run at once
	 * and the rest wait in the pool's queue, so callbacks from separate calls can arrive in any
	 * order.
	 */
	private static ExecutorService executorService = Executors.newFixedThreadPool(2);
	private static RandomAccessFile raf;

	/**
	 * Sports records come first, then sleep records, each in the order DBOperation returned them;
	 * nothing is sorted or merged by time.
	 */
	public static List<History> getAllHistories(Context context) {
		List<History> list = new LinkedList<History>();
		List<SportsHistory> sportsHistories = getAllSportsHistory(context);
		list.addAll(sportsHistories);
		List<SleepHistory> sleepHistories = getAllSleepHistory(context);
		list.addAll(sleepHistories);
		return list;
	}

	public static List<SportsHistory> getAllSportsHistory(Context context) {
		List<SportsHistory> list = new LinkedList<SportsHistory>();
		List<Map<String, Object>> sports = new DBOperation(context)
				.queryAll("sports");
		for (Map<String, Object> map : sports) {
			SportsHistory sportsHistory = new SportsHistory(context);
			// Each cast needs the map to hold exactly that wrapper type; a value stored as another
			// type throws ClassCastException, which is not caught here and reaches the caller.
			sportsHistory.setStartTime((Long) map.get("startTime"));
			sportsHistory.setEndTime((Long) map.get("endTime"));
			sportsHistory.setCount((Integer) map.get("count"));
			sportsHistory.setEquipType((Integer) map
					.get("equipType"));
			sportsHistory
					.setCalory((Double) map.get("calory"));
			sportsHistory.setStrength((Integer) map
					.get("strength"));
			sportsHistory.setSpeed((Integer) map.get("speed"));
			list.add(sportsHistory);
		}
		return list;
	}

	public static List<SleepHistory> getAllSleepHistory(Context context) {
		List<SleepHistory> list = new LinkedList<SleepHistory>();
		List<Map<String, Object>> sleep = new DBOperation(context)
				.queryAll("sleep");
		for (Map<String, Object> map : sleep) {
			SleepHistory sleepHistory = new SleepHistory(context);
			sleepHistory.setStartTime((Long) map.get("startTime"));
			sleepHistory.setEndTime((Long) map.get("endTime"));
			sleepHistory.setSleepType((Integer) map
					.get("sleepType"));
			list.add(sleepHistory);
		}
		return list;
	}
/**
 * 获取今日的睡眠状态，并按时间片切分
 * @param context
 * @return
 */
	public static List<SleepHistory> getAllSleppHistoryToday(Context context) {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		List<SleepHistory> result = new LinkedList<SleepHistory>();
		DBOperation dbOperation = new DBOperation(context);
		long[] time24 = TimeUtil.getTime24Today();
		// These are today's slice boundaries, starting from time24[0]; getTimePositon and
		// getTimeSpice assume they are in ascending order.
		List<Long> times = TimeUtil.getTimeIn2Today(time24[0]);
		// The 5 is passed through as the first query argument, and the range is today's start and
		// end from getTime24Today.
		List<Map<String, Object>> list = dbOperation.queryOnedaySleep(5,
				time24[0], time24[1]);
		for (Map<String, Object> map : list) {
			long startTime = (Long) map.get("startTime");
			long endTime = (Long) map.get("endTime");
			int sleepType = (Integer) map.get("sleepType");
			// If startTime is before the first boundary, or at or after the last one, position is
			// -1, and getTimeSpice then starts scanning from index 0.
			int position = getTimePositon(startTime, times);
			List<Long> timeSpice = getTimeSpice(position, startTime, endTime,
					times);
			// A spice of n points gives n-1 slices, each keeping the original record's sleepType;
			// a spice holding only the start point gives no slice, so that record is dropped.
			for (int i = 0; i < timeSpice.size() - 1; i++) {
				SleepHistory sleepHistory = new SleepHistory(context);
				sleepHistory.setStartTime(timeSpice.get(i));
				sleepHistory.setEndTime(timeSpice.get(i + 1));
				sleepHistory.setSleepType(sleepType);
				result.add(sleepHistory);
			}
		}

		for (int i = 0; i < result.size(); i++) {
			Log.i("tag睡眠时间", result.get(i).toString());
		}
		return result;
	}
/**
 *  将间断的睡眠状态切片
 * @param sleep_hour			时间片位序
 * @param sleep_start
 * @param sleep_end
 * @param times					时间片集合
 * @return
 */
	private static List<Long> getTimeSpice(int sleep_hour, long sleep_start,
			long sleep_end, List<Long> times) {
		// Example with boundaries [0,2,4,6], start 1, end 5 and position 0: j=1 adds 2, j=2 adds
		// 4, and j=3 finds 5<=6 and adds 5. The result is [1,2,4,5], which gives slices 1-2, 2-4
		// and 4-5.
		List<Long> temp = new ArrayList<Long>();
		temp.add(sleep_start);
		long sleep_hour_end = 0;
		for (int j = sleep_hour + 1; j < times.size(); j++) {
			sleep_hour_end = times.get(j);
			// The loop stops at the first boundary not earlier than sleep_end. If sleep_end is
			// past every boundary, the list ends at the last boundary and the rest of the record
			// is cut off.
			if (sleep_end <= sleep_hour_end) {
				temp.add(sleep_end);
				break;
			} else {
				temp.add(sleep_hour_end);
			}
		}
		return temp;
	}
/**
 * 查找时间点所在的时间片
 * @param start
 * @param times
 * @return				该点所在的时间片起始位序
 */
	private static int getTimePositon(long start, List<Long> times) {
		for (int i = 0; i < times.size() - 1; i++) {
			// Intervals are half-open, so a start equal to a boundary belongs to the slice that
			// begins there; the last boundary starts no slice.
			if (start >= times.get(i) && start < times.get(i + 1)) {
				return i;
			}
		}
		return -1;
	}
/**
 * 获取one month的数据集 
 * @param date						格式为	yyyy-MM (a -dd may follow), the month counted from 0 as
 *									Calendar.MONTH counts it, as MyCalendarHelper builds it
 * @param equipType					器械种类
 * @param activity
 * @param listener
 */
	public static void getCountsMonthByDay(final String date,
			final int equipType, final Activity activity,
			final DbServiceListener listener) {
		// Equip types 15 and 16 are summed from the tennis table by getTennisCountsMonthByDay;
		// every other type is read from the sports table.
		if (equipType == 15 || equipType == 16) {
			getTennisCountsMonthByDay(date, equipType, activity, listener);

		} else {
			executorService.execute(new Runnable() {

				@Override
				public void run() {
					try {
						// date must split on '-' into at least two numeric parts. A malformed
						// string throws inside the try and reaches the listener as onError.
						String[] time = date.split("-");
						Calendar c = Calendar.getInstance();
						c.set(Calendar.YEAR, Integer.valueOf(time[0]));
						c.set(Calendar.MONTH, Integer.valueOf(time[1]));
						// Resetting the day and all time fields makes startTime midnight on the
						// first day, and adding one month gives an exclusive end bound.
						c.set(Calendar.DAY_OF_MONTH, 1);
						c.set(Calendar.HOUR_OF_DAY, 0);
						c.set(Calendar.MINUTE, 0);
						c.set(Calendar.SECOND, 0);
						c.set(Calendar.MILLISECOND, 0);

						long startTime = c.getTimeInMillis();
						c.add(Calendar.MONTH, 1);
						long endTime = c.getTimeInMillis();

						DBOperation db = new DBOperation(activity);

						List<Map<String, Object>> list = db
								.query("sports", equipType,
										startTime, endTime);
						// This is the number of days between the two midnights, rounded because a
						// daylight-saving change makes the month an hour shorter or longer; both
						// arrays are indexed by day of the month, less one.
						int daySize = (int) Math.round((endTime - startTime) / (24 * 60 * 60 * 1000.0));
						int[] counts = new int[daySize];
						double[] calories = new double[daySize];

						for (int i = 0; i < list.size(); i++) {
							Map<String, Object> map = list.get(i);
							int count = (Integer) map
									.get("count");
							double calory = (Double) map
									.get("calory");
							long startTimeDay = (Long) map
									.get("startTime");
							// Gives the record's day bucket from its day of the month: a record
							// on the 3rd goes into bucket 2, whatever the daylight-saving changes
							// before it. An index outside the arrays throws, and the whole call
							// becomes onError.
							c.setTimeInMillis(startTimeDay);
							int j = c.get(Calendar.DAY_OF_MONTH) - 1;
							counts[j] += count;
							calories[j] += calory;

						}

						// There is one map per day, and days with no records get count 0 and
						// calory 0.0, so the list length always equals daySize.
						final List<Map<String, Object>> returnList = new ArrayList<Map<String, Object>>();
						for (int i = 0; i < daySize; i++) {
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("count", counts[i]);
							map.put("calory", calories[i]);
							returnList.add(map);
						}
						// With a null activity no callback is made at all, neither success nor
						// error.
						if (activity != null) {
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									listener.onSuccess(returnList, date);
								}
							});
						}

					} catch (Exception e) {
						e.printStackTrace();
						if (activity != null) {
							activity.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									listener.onError(
											new ArrayList<Map<String, Object>>(),
											date);
								}
							});
						}
					}
				}
			});
		}

	}

	public static void getTennisCountsMonthByDay(final String date,
			final int equipType, final Activity activity,
			final DbServiceListener listener) {
		executorService.execute(new Runnable() {

			@Override
			public void run() {
				try {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					String[] time = date.split("-");
					Calendar c = Calendar.getInstance();
					c.set(Calendar.YEAR, Integer.valueOf(time[0]));
					c.set(Calendar.MONTH, Integer.valueOf(time[1]));
					c.set(Calendar.DAY_OF_MONTH, 1);
					c.set(Calendar.HOUR_OF_DAY, 0);
					c.set(Calendar.MINUTE, 0);
					c.set(Calendar.SECOND, 0);
					c.set(Calendar.MILLISECOND, 0);

					Long startTime = c.getTimeInMillis();
					// The tennis query takes yyyy-MM-dd strings rather than millis, so both bounds
					// are formatted from the same calendar, one before and one after the month is
					// added.
					String beDate = sdf.format(c.getTime());
					c.add(Calendar.MONTH, 1);
					Long endTime = c.getTimeInMillis();
					String enDate = sdf.format(c.getTime());

					DBOperation db = new DBOperation(activity);

					List<Map<String, Object>> list = db
							.queryTennisDayPeriod(
									"tennis",
									equipType, beDate, enDate);

					int daySize = (int) Math.round((endTime - startTime) / (24 * 60 * 60 * 1000.0));
					int[] counts = new int[daySize];
					double[] calories = new double[daySize];

					for (int i = 0; i < list.size(); i++) {
						Map<String, Object> map = list.get(i);
						// Tennis rows use the columns counts, calories and startTimeMax, but the
						// output maps use count and calory, the same keys as getCountsMonthByDay,
						// so listeners can read both results the same way.
						int count = (Integer) map.get("counts");
						double calory = (Double) map.get("calories");
						long startTimeDay = (Long) map.get("startTimeMax");
						c.setTimeInMillis(startTimeDay);
						int j = c.get(Calendar.DAY_OF_MONTH) - 1;
						counts[j] += count;
						calories[j] += calory;

					}

					final List<Map<String, Object>> returnList = new ArrayList<Map<String, Object>>();
					for (int i = 0; i < daySize; i++) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("count", counts[i]);
						map.put("calory", calories[i]);
						returnList.add(map);
					}
					if (activity != null) {
						activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								Log.i("tagggggggggdbService",
										returnList.size() + "");
								listener.onSuccess(returnList, date);
							}
						});
					}

				} catch (Exception e) {
					e.printStackTrace();
					if (activity != null) {
						activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								listener.onError(
										new ArrayList<Map<String, Object>>(),
										date);
							}
						});
					}
				}
			}
		});

	}

	public static void findTennisRoundsBetweenDate(final int equipType,
			final String date, final Activity activity,
			final DbServiceListener listener) {

		executorService.execute(new Runnable() {

			@Override
			public void run() {
				try {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					String[] time = date.split("-");
					Calendar c = Calendar.getInstance();
					c.set(Calendar.YEAR, Integer.valueOf(time[0]));
					c.set(Calendar.MONTH, Integer.valueOf(time[1]));
					c.set(Calendar.DAY_OF_MONTH, 1);
					c.set(Calendar.HOUR_OF_DAY, 0);
					c.set(Calendar.MINUTE, 0);
					c.set(Calendar.SECOND, 0);
					c.set(Calendar.MILLISECOND, 0);

					String beDate = sdf.format(c.getTime());
					c.add(Calendar.MONTH, 1);
					// Moving one month ahead and then back one day makes enDate the last day of
					// the month, so this date range includes both ends.
					c.add(Calendar.DATE, -1);
					String enDate = sdf.format(c.getTime());

					DBOperation db = new DBOperation(activity);

					List<Map<String, Object>> list = db
							.findTennisRoundsBetweenDate(
									"tennis",
									equipType, beDate, enDate);
					final List<Map<String, Object>> mapList = new ArrayList<Map<String, Object>>();
					// Each date in array becomes one map in mapList, in the same order, so the
					// result has an entry for every listed day.
					String[] array = TimeUtil.dateBetwwenMingxin(beDate, enDate,
							"yyyy-MM-dd");

					for (int i = 0; i < array.length; i++) {
						mapList.add(findRoundsInDate(array[i], list));
					}
					StringBuilder sb = new StringBuilder();
					for (int i = 0; i < array.length; i++) {

						Iterator<String> keyIt = mapList.get(i).keySet()
								.iterator();
						Iterator<Object> ValueIt = mapList.get(i).values()
								.iterator();
						sb.append(keyIt.next());
						sb.append(":");
						sb.append(ValueIt.next());
						sb.append(",");
						sb.append(keyIt.next());
						sb.append(":");
						sb.append(ValueIt.next());
						sb.append(";");
					}
					if (activity != null) {
						activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								listener.onSuccess(mapList, date);
							}
						});
					}

				} catch (Exception e) {
					e.printStackTrace();
					if (activity != null) {
						activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								listener.onError(
										new ArrayList<Map<String, Object>>(),
										date);
							}
						});
					}
				}
			}
		});

	}

	/**
	 * Returns the first row whose tdDate equals date, as the row itself and not a copy. With no
	 * match, it returns a new map holding the date and an empty rounds string, so a day with no
	 * data still has an entry.
	 */
	static Map<String, Object> findRoundsInDate(String date,
			List<Map<String, Object>> list) {
		for (int i = 0; i < list.size(); i++) {
			if (date.equals(list.get(i).get("tdDate"))) {
				return list.get(i);
			}

		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("tdDate", date);
		map.put("rounds", "");
		return map;

	}

	/**
	 * Each row becomes one RopeRecord in query order, with RrType copied into rpType; orderBy is
	 * passed to DBOperation unchanged.
	 */
	public static List<RopeRecord> findRopeRecord(String tableName,
			Context context, int equipType, int RrType, String orderBy) {

		DBOperation db = new DBOperation(context);
		List<Map<String, Object>> queryRopeRecord = db.queryRopeRecord(
				tableName, equipType, RrType, orderBy);
		List<RopeRecord> list = new ArrayList<RopeRecord>();
		for (int i = 0; i < queryRopeRecord.size(); i++) {
			RopeRecord rp = new RopeRecord();
			Map<String, Object> map = queryRopeRecord.get(i);
			rp.setCount((Integer) map.get("count"));
			rp.setEquipType((Integer) map.get("equipType"));
			rp.setRpType((Integer) map.get("RrType"));
			rp.setTime((Integer) map.get("time"));
			list.add(rp);

		}

		return list;
	}
	/**
	 * Uses the same row mapping as findRopeRecord, with time added as an extra query argument.
	 */
	public static List<RopeRecord> findRopeRecordDaojishi(String tableName,
			Context context, int equipType, int RrType,int time, String orderBy) {
		
		DBOperation db = new DBOperation(context);
		List<Map<String, Object>> queryRopeRecord = db.queryRopeRecordDaojishi(
				tableName, equipType, RrType,time, orderBy);
		List<RopeRecord> list = new ArrayList<RopeRecord>();
		for (int i = 0; i < queryRopeRecord.size(); i++) {
			RopeRecord rp = new RopeRecord();
			Map<String, Object> map = queryRopeRecord.get(i);
			rp.setCount((Integer) map.get("count"));
			rp.setEquipType((Integer) map.get("equipType"));
			rp.setRpType((Integer) map.get("RrType"));
			rp.setTime((Integer) map.get("time"));

			list.add(rp);
			
		}
		
		return list;
	}

	public static void findSleepDetailBetweenDate(final long beTime,
			final long endTime, final Activity activity,
			final DbServiceListener listener) {
		executorService.execute(new Runnable() {

			@Override
			public void run() {
				DBOperation dbOperation = new DBOperation(activity);
				List<Map<String, Object>> query = dbOperation.query(
						"sleep", 5, beTime, endTime);
				// The order of dates sets the order of the result list, and its first element is
				// the date passed to onSuccess.
				final String[] dates = TimeUtil.getDates(beTime, endTime);
				final List<Map<String, Object>> list = new ArrayList<Map<String,Object>>();
				for (int i = 0; i < dates.length; i++) {
					 list.add(findSleepDetailOfDate(dates[i], query));
				}
				if (activity != null) {
					activity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							listener.onSuccess(list, dates[0]);
						}
					});
				}
				
				

			}
		});
	}

	/**
	 * Builds one map with srDate and srTimeLength for a single day from records that are already
	 * loaded.
	 */
	public static Map<String, Object> findSleepDetailOfDate(String DATE,List<Map<String, Object>> query){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("srDate", DATE);
		boolean findFlag=false;
		SimpleDateFormat sdf = new SimpleDateFormat();
		sdf.applyPattern("yyyy-MM-dd");
		long startTime = 0;
		long endTime = 0;
		for (int i = 0; i < query.size(); i++) {
			startTime = Long.valueOf(query.get(i).get("startTime").toString());
			endTime = Long.valueOf(query.get(i).get("endTime").toString());
			
			String time = sdf.format(new Date(startTime));
			
			// A record counts only toward the day its start falls on in the default time zone; for
			// example, 23:00 to 07:00 adds 480 minutes to the start day only.
			if (time.equals(DATE)) {
				// Each duration is truncated to whole minutes before it is added, so two 90-second
				// records add up to 2, not 3.
				map.put("srTimeLength",
						map.get("srTimeLength") == null ? (int) ((endTime - startTime) / 1000 / 60)
								: (Integer.valueOf(map.get("srTimeLength")
										.toString()) + (int) ((endTime - startTime) / 1000 / 60)));
				findFlag=true;
			}

		}
		// A day with no matching record still gets srTimeLength 0, so every returned map has both
		// keys.
		if(!findFlag){
			map.put("srTimeLength",0);
		}
		return map;
		
	}
}
