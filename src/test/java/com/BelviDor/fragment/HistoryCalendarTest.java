package com.BelviDor.fragment;

import static com.BelviDor.fragment.HistoryTestSupport.*;
import static com.Dorvenor.sports.AccountTestSupport.startServer;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.GridView;
import android.widget.ViewFlipper;

import com.BelviDor.HistoryActivity;
import com.Dorvenor.service.DbService;
import com.Dorvenor.view.MyCalendarAdapter;
import com.Dorvenor.view.MyCalendarCellBean;
import com.Dorvenor.view.MyCalendarHelper;
import com.RaltaVik.R;

import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ServiceStandIn;

/**
 * The racket calendar keeps the chosen day within the shown month: the 31st, then a 30-day month.
 * The band's calendar counts the steps of a spring-forward month's last day, once, and its month
 * circle divides them by all 31 days.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryCalendarTest {

	private ServiceStandIn server;
	private HistoryActivity history;
	private final TimeZone zone = TimeZone.getDefault();

	@After
	public void tearDown() {
		server.stop();
		TimeZone.setDefault(zone);
	}

	private ViewGroup calendar() {
		return (ViewGroup) history.findViewById(R.id.ll_diary_ac_main);
	}

	private GridView grid() {
		return (GridView) ((ViewFlipper) calendar().getChildAt(3)).getChildAt(0);
	}

	private MyCalendarCellBean chosen() {
		return ((MyCalendarAdapter) grid().getAdapter()).getChooseDate();
	}

	/**
	 * Taps the month title's right edge, plays the flip's two slide animations to their end and
	 * waits for the next month's grid. (Robolectric's ViewAnimator shows the next child without
	 * starting its animations and draws no frames, so they are started and run here.)
	 */
	private void nextMonth(final Calendar month) throws Exception {
		View title = calendar().getChildAt(0);
		touch(title, MotionEvent.ACTION_DOWN, title.getWidth() - 2, title.getHeight() / 2);
		touch(title, MotionEvent.ACTION_UP, title.getWidth() - 2, title.getHeight() / 2);
		ViewFlipper flipper = (ViewFlipper) calendar().getChildAt(3);
		long now = SystemClock.uptimeMillis();
		for (Animation slide : new Animation[] { flipper.getInAnimation(), flipper.getOutAnimation() }) {
			slide.setStartTime(Animation.START_ON_FIRST_FRAME);
			slide.getTransformation(now, new Transformation());
			slide.getTransformation(now + slide.getDuration() + 1, new Transformation());
		}
		month.add(Calendar.MONTH, 1);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return calendarDay(history, 15).getBelongMonth() == month.get(Calendar.MONTH);
			}
		});
	}

	@Test
	public void the31stBecomesThe30thOfTheNextMonth() throws Exception {
		server = startServer();
		// the first month from now with 31 days followed by one with 30
		final Calendar month = Calendar.getInstance();
		month.set(Calendar.DAY_OF_MONTH, 1);
		int flips = 0;
		Calendar next = (Calendar) month.clone();
		next.add(Calendar.MONTH, 1);
		while (month.getActualMaximum(Calendar.DAY_OF_MONTH) != 31 || next.getActualMaximum(Calendar.DAY_OF_MONTH) != 30) {
			month.add(Calendar.MONTH, 1);
			next.add(Calendar.MONTH, 1);
			flips++;
		}
		next.set(Calendar.DAY_OF_MONTH, 30);
		next.set(Calendar.HOUR_OF_DAY, 10);
		hit(16, next.getTimeInMillis(), 4, 1, 9, 100);

		history = openHistory(16);
		Calendar shown = Calendar.getInstance();
		for (int i = 0; i < flips; i++) {
			nextMonth(shown);
		}
		final int the31stIndex = ((MyCalendarAdapter) grid().getAdapter()).getShift() + 30;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return grid().getChildCount() > the31stIndex;
			}
		});
		View the31st = grid().getChildAt(the31stIndex);
		float x = the31st.getLeft() + the31st.getWidth() / 2f;
		float y = the31st.getTop() + the31st.getHeight() / 2f;
		touch(grid(), MotionEvent.ACTION_DOWN, x, y);
		touch(grid(), MotionEvent.ACTION_UP, x, y);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return chosen().getDateOfMonth() == 31;
			}
		});

		nextMonth(shown);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return chosen().getBelongMonth() == month.get(Calendar.MONTH) + 1 - (month.get(Calendar.MONTH) == 11 ? 12 : 0)
						&& chosen().getDateOfMonth() == 30 && "4".equals(stripText(history));
			}
		});
	}

	@Test
	public void stepsOnTheLastDayOfASpringForwardMonthCountOnce() throws Exception {
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
		server = startServer();
		// the next March, an hour short in Berlin; 120 steps on its 31st
		Calendar march = Calendar.getInstance();
		march.set(Calendar.DAY_OF_MONTH, 1);
		int flips = 0;
		do {
			march.add(Calendar.MONTH, 1);
			flips++;
		} while (march.get(Calendar.MONTH) != Calendar.MARCH);
		march.set(Calendar.DAY_OF_MONTH, 31);
		march.set(Calendar.HOUR_OF_DAY, 10);
		sport(5, march.getTimeInMillis(), 30, 120, 6.0);

		history = openHistory(5);
		Calendar shown = Calendar.getInstance();
		for (int i = 0; i < flips; i++) {
			nextMonth(shown);
		}
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return calendarDay(history, 31).isHasHistoryData();
			}
		});
		// every month query has answered once both pool threads have taken a task queued after them
		final CyclicBarrier poolDone = new CyclicBarrier(3);
		Runnable await = new Runnable() {
			public void run() {
				try {
					poolDone.await();
				} catch (Exception e) {
				}
			}
		};
		ExecutorService pool = (ExecutorService) field(null, DbService.class, "executorService");
		pool.execute(await);
		pool.execute(await);
		poolDone.await(30, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
		Object helper = field(field(history, HistoryActivity.class, "stepFragment"), HistoryRopeFragment.class,
				"myCalendarHelper");
		List<Map<String, Object>> steps = (List<Map<String, Object>>) field(helper, MyCalendarHelper.class,
				"wristSportList");
		assertEquals(120, steps.get(30).get("count"));

		// the month's circle shows a day's mean over all its 31 days
		history.findViewById(R.id.rb_frament_step_time_month).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return "3".equals(circleLabel(history, R.id.circle_bar_frament_step_counts));
			}
		});
	}
}
