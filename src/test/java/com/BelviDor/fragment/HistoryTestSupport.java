package com.BelviDor.fragment;

import static com.Dorvenor.sports.AccountTestSupport.waitUntil;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ViewFlipper;

import com.BelviDor.HistoryActivity;
import com.Dorvenor.Utils.DBOperation;
import com.Dorvenor.service.DbService;
import com.Dorvenor.view.CalendarCell;
import com.Dorvenor.view.MyCalendarAdapter;
import com.Dorvenor.view.MyCalendarCellBean;
import com.RaltaVik.MyBaseActivity;
import com.RaltaVik.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** What the history tests share: records in the tables, the History tab, what a chart holds. */
class HistoryTestSupport {

	/** Midnight of today plus days, plus hours. */
	static long day(int days, double hours) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		c.add(Calendar.DAY_OF_MONTH, days);
		return c.getTimeInMillis() + (long) (hours * 3600000);
	}

	static void sport(int equipType, long start, int minutes, int count, double calory) {
		ContentValues cv = new ContentValues();
		cv.put("equipType", equipType);
		cv.put("count", count);
		cv.put("startTime", start);
		cv.put("endTime", start + minutes * 60000L);
		cv.put("calory", calory);
		new DBOperation(RuntimeEnvironment.getApplication()).insert("sports", cv);
	}

	/**
	 * Runs the main looper, its clock going on with the real one (the calendar re-sends the chosen
	 * day a second after a month's rounds arrive), until the condition holds.
	 */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	/** One racket hit in the tennis table, as the band's sync writes it. */
	static void hit(int equipType, long time, int round, int index, int type, int speed) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String detail = sdf.format(new Date(time));
		ContentValues cv = new ContentValues();
		cv.put("equipType", equipType);
		cv.put("startTime", time);
		cv.put("tdYear", detail.substring(0, 4));
		cv.put("tdMonth", detail.substring(0, 7));
		cv.put("tdDate", detail.substring(0, 10));
		cv.put("tdDetailTime", detail);
		cv.put("tdRound", round);
		cv.put("tdIndex", index);
		cv.put("tdType", type);
		cv.put("tdCoinDirect", "1");
		cv.put("tdSpeed", String.valueOf(speed));
		cv.put("tdCoinspeed", "60");
		cv.put("calory", "0.5");
		new DBOperation(RuntimeEnvironment.getApplication()).insert("tennis", cv);
	}

	/** The shown month's calendar bean of a day (its mark is isHasHistoryData). */
	static MyCalendarCellBean calendarDay(Activity history, int dayOfMonth) {
		ViewGroup calendar = (ViewGroup) history.findViewById(R.id.ll_diary_ac_main);
		ViewFlipper flipper = (ViewFlipper) calendar.getChildAt(3);
		MyCalendarAdapter adapter = (MyCalendarAdapter) ((GridView) flipper.getChildAt(0)).getAdapter();
		return adapter.getDataList().get(adapter.getShift() + dayOfMonth - 1);
	}

	/** The round strip's item views. */
	static ViewGroup roundStrip(Activity history) {
		return (ViewGroup) ((ViewGroup) history.findViewById(R.id.review_history_badmin)).getChildAt(0);
	}

	static String stripText(Activity history) {
		StringBuilder sb = new StringBuilder();
		ViewGroup strip = roundStrip(history);
		for (int i = 0; i < strip.getChildCount(); i++) {
			sb.append(i > 0 ? "," : "").append(((CalendarCell) strip.getChildAt(i)).getTxt());
		}
		return sb.toString();
	}

	/** A private field of a view the app draws with. */
	static Object field(Object o, Class<?> cls, String name) throws Exception {
		Field field = cls.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(o);
	}

	static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** The text in the middle of a circle bar. */
	static String circleLabel(Activity history, int id) throws Exception {
		View circle = history.findViewById(id);
		return (String) field(circle, circle.getClass().getSuperclass(), "mLabel");
	}

	/**
	 * Opens the History tab's screen for this band type (as MenuActivity's tab starts it; the tab
	 * host's LocalActivityManager does not run under Robolectric).
	 */
	static HistoryActivity openHistory(int equipType) throws Exception {
		MyBaseActivity.equipType = equipType;
		final HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return history.findViewById(R.id.ll_diary_ac_main) != null;
			}
		});
		return history;
	}

	/**
	 * Opens the History tab while the month's rounds are still being read (the database's two
	 * threads held), taps today there and waits for the task that picking a day starts to end
	 * before the rounds may come. What the screen's tasks throw goes into thrown.
	 */
	static HistoryActivity openHistoryAndTapTodayBeforeItsMonth(int equipType, final List<Throwable> thrown)
			throws Exception {
		final ExecutorService serial = Executors.newSingleThreadExecutor();
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			public void execute(final Runnable task) {
				serial.execute(new Runnable() {
					public void run() {
						try {
							task.run();
						} catch (Throwable t) {
							thrown.add(t);
						}
					}
				});
			}
		});
		final CountDownLatch hold = new CountDownLatch(1);
		ExecutorService db = (ExecutorService) field(null, DbService.class, "executorService");
		try {
			for (int i = 0; i < 2; i++) {
				db.execute(new Runnable() {
					public void run() {
						try {
							hold.await();
						} catch (InterruptedException e) {
						}
					}
				});
			}
			final HistoryActivity history = openHistory(equipType);
			final ViewGroup grid = (ViewGroup) ((ViewFlipper) ((ViewGroup) history.findViewById(R.id.ll_diary_ac_main))
					.getChildAt(3)).getChildAt(0);
			final int today = ((MyCalendarAdapter) ((GridView) grid).getAdapter()).getShift()
					+ Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1;
			waitUntil(new Callable<Boolean>() {
				public Boolean call() {
					return grid.getChildCount() > today;
				}
			});
			View cell = grid.getChildAt(today);
			touch(grid, MotionEvent.ACTION_DOWN, cell.getLeft() + cell.getWidth() / 2f, cell.getTop() + cell.getHeight() / 2f);
			touch(grid, MotionEvent.ACTION_UP, cell.getLeft() + cell.getWidth() / 2f, cell.getTop() + cell.getHeight() / 2f);
			serial.submit(new Runnable() {
				public void run() {
				}
			}).get(30, TimeUnit.SECONDS);
			return history;
		} finally {
			hold.countDown();
		}
	}

	/** What the bar chart was last given. */
	static BarData chartData(View chart) throws Exception {
		Field field = BarChart.class.getDeclaredField("data");
		field.setAccessible(true);
		return (BarData) field.get(chart);
	}

	/** The bar values of one data set (0 counts, 1 kcal). */
	static float[] bars(BarData data, int set) {
		float[] values = new float[data.getXVals().size()];
		for (int i = 0; i < data.getDataSets().get(set).getEntryCount(); i++) {
			values[data.getDataSets().get(set).getYVals().get(i).getXIndex()] += data.getDataSets().get(set)
					.getYVals().get(i).getVal();
		}
		return values;
	}

	static float sum(float[] values) {
		float sum = 0;
		for (float v : values) {
			sum += v;
		}
		return sum;
	}
}
