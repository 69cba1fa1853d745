/*
 * Checks the rope history screen for band type 7 against records placed with
 * HistoryTestSupport.sport or sent to the server with request 1023. The first test clicks through
 * day, week, month and year. For each period it waits until the chart's x labels match the app's
 * resource array, then checks bucket counts, sums, texts and circle labels. The second test logs
 * in and checks that the week, month and year circles show the day total divided by the days in
 * that period. month() turns a time into year times twelve plus month, so the expectations follow
 * whether today and the other record day share a month or a year.
 */
package com.BelviDor.fragment;

import static com.BelviDor.fragment.HistoryTestSupport.*;
import static com.Dorvenor.sports.AccountTestSupport.register;
import static com.Dorvenor.sports.AccountTestSupport.send;
import static com.Dorvenor.sports.AccountTestSupport.startServer;
import static com.Dorvenor.sports.AccountTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.BelviDor.HistoryActivity;
import com.Dorvenor.Utils.httpUtils.Constant;
import com.RaltaVik.R;
import com.github.mikephil.charting.data.BarData;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ServiceStandIn;

/** Rope history, day / week / month / year bars from the sports table. */
@RunWith(RobolectricTestRunner.class)
public class HistoryRopeTest {

	private ServiceStandIn server;
	private HistoryActivity history;

	@After
	public void tearDown() {
		// The login flag is static, so leaving it set would make later tests read the server.
		server.stop();
		Constant.isLogIn = false;
	}

	/** Waits until the chart shows the given x labels and gives back its data. */
	private BarData waitForChart(final String[] labels) throws Exception {
		final View chart = history.findViewById(R.id.char_history_salt);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				BarData data = chartData(chart);
				// Matching labels show that the chosen period's data has replaced the previous
				// period's, which an earlier non-null check alone could not tell.
				return data != null && data.getXVals().equals(Arrays.asList(labels));
			}
		});
		// The data is read again after the wait, because the callable's local copy is not
		// returned.
		return chartData(chart);
	}

	private String text(int id) {
		return ((TextView) history.findViewById(id)).getText().toString();
	}

	@Test
	public void barsAndSumsForTwoDaysWithRecordsAndOneWithout() throws Exception {
		server = startServer();
		// today and another day of this week; a third day of the week has none
		int other = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY ? 1 : -1;
		// 8:30 lands in bucket 4 and 20:30 in bucket 10 (the checks below imply two-hour buckets),
		// while the other day's 200 stays out of the day view.
		sport(7, day(0, 8.5), 10, 100, 5.0);
		sport(7, day(0, 20.5), 5, 50, 2.5);
		sport(7, day(other, 9.5), 20, 200, 10.0);
		// Type 5's 999 steps appear in no sum below, proving records are filtered by band type.
		sport(5, day(0, 9.5), 20, 999, 50.0); // another band's record stays out
		history = openHistory(7);

		String[] hours = history.getResources().getStringArray(R.array.am_pm_of_a_day);
		BarData data = waitForChart(hours);
		float[] counts = bars(data, 0);
		assertEquals(100, counts[4], 0);
		assertEquals(50, counts[10], 0);
		assertEquals(150, sum(counts), 0);
		// Dataset 1 holds calories: 5.0 + 2.5 = 7.5.
		assertEquals(7.5, sum(bars(data, 1)), 0.001);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// The circles show the day's 150 steps and 10 + 5 = 15 minutes.
				return "150".equals(circleLabel(history, R.id.circle_bar_frament_step_counts))
						&& "15".equals(circleLabel(history, R.id.circle_bar_frament_step_minutes));
			}
		});
		assertEquals(history.getString(R.string.txt_history_step_counts, 150), text(R.id.tv_frament_step_counts));
		assertEquals(history.getString(R.string.txt_history_step_calory, "7.5"), text(R.id.tv_frament_step_calories));
		assertEquals(history.getString(R.string.txt_history_step_minute, 15), text(R.id.tv_frament_step_minutes));

		history.findViewById(R.id.rb_frament_step_time_week).performClick();
		data = waitForChart(history.getResources().getStringArray(R.array.day_of_a_week));
		counts = bars(data, 0);
		// (DAY_OF_WEEK + 5) % 7 maps Monday (2) to 0 and Sunday (1) to 6, so today + other stays
		// in 0..6.
		int today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
		assertEquals(150, counts[today], 0);
		assertEquals(200, counts[today + other], 0);
		assertEquals(350, sum(counts), 0);
		assertEquals(17.5, sum(bars(data, 1)), 0.001);
		// Three places on from today is neither today nor either neighbour, so it has no records.
		int empty = (today + 3) % 7; // neither today nor the day beside it
		assertEquals(0, counts[empty], 0);

		// If the other day lies in the previous month, the month and year buckets only see today's
		// 150.
		boolean sameMonth = month(day(0, 0)) == month(day(other, 0));
		history.findViewById(R.id.rb_frament_step_time_month).performClick();
		// Ten labels for the 3rd, 6th up to the 30th, each followed by the txt_day text.
		String[] threeDays = new String[10];
		for (int i = 1; i < 11; i++) {
			threeDays[i - 1] = i * 3 + history.getString(R.string.txt_day);
		}
		data = waitForChart(threeDays);
		assertEquals(sameMonth ? 350 : 150, sum(bars(data, 0)), 0);

		history.findViewById(R.id.rb_frament_step_time_year).performClick();
		data = waitForChart(history.getResources().getStringArray(R.array.month_simpe_in_year));
		counts = bars(data, 0);
		// Dividing by 12 compares years: the year sum includes the other day's 200 only if it lies
		// in the same year.
		assertEquals(month(day(0, 0)) / 12 == month(day(other, 0)) / 12 ? 350 : 150, sum(counts), 0);
		assertEquals(sameMonth ? 350 : 150, counts[month(day(0, 0)) % 12], 0);
	}

	/** Logged in, the week's, month's and year's circles show a day's mean, as they do offline. */
	@Test
	public void circlesFromTheServerShowADaysMean() throws Exception {
		server = startServer();
		Activity any = Robolectric.buildActivity(Activity.class).setup().get();
		register(any, "13900000074", "secret74");
		Constant.usCode = "13900000074";
		Constant.isLogIn = true;
		// One record with 3650 counts, 730.0 energy, a time length of 700 and an empty detail
		// list, sent the same way the app uploads.
		Map<String, Object> rc = new HashMap<String, Object>();
		rc.put("usCode", "13900000074");
		rc.put("rcType", 7);
		rc.put("rcBetime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(day(0, 8.5))));
		rc.put("rcTimes", 3650);
		rc.put("rcEnerger", 730.0);
		rc.put("rcTimelong", 700);
		rc.put("recordDetailList", new Object[0]);
		assertEquals("ok", send(any, 1023, "usCode", "13900000074", "RecordList", Arrays.asList(rc)).get("Msgcode"));
		history = openHistory(7);
		// The day view shows the record's totals unchanged.
		waitForCircles(3650, 700);

		history.findViewById(R.id.rb_frament_step_time_week).performClick();
		// Integer division: 3650 / 7 = 521 and 700 / 7 = 100.
		waitForCircles(3650 / 7, 700 / 7);
		history.findViewById(R.id.rb_frament_step_time_month).performClick();
		// For a 30-day month this expects 121 and 23.
		int days = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
		waitForCircles(3650 / days, 700 / days);
		history.findViewById(R.id.rb_frament_step_time_year).performClick();
		// A 365-day year gives 10, 1 and 730 / 365 = 2 calories; a 366-day year gives 9, 1 and 1.
		days = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_YEAR);
		waitForCircles(3650 / days, 700 / days);
		assertEquals(String.valueOf(730 / days), circleLabel(history, R.id.circle_bar_frament_step_calories));
	}

	private void waitForCircles(final int counts, final int minutes) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return String.valueOf(counts).equals(circleLabel(history, R.id.circle_bar_frament_step_counts))
						&& String.valueOf(minutes).equals(circleLabel(history, R.id.circle_bar_frament_step_minutes));
			}
		});
	}

	/** year * 12 + month */
	private static int month(long time) {
		// For example, March of year Y gives Y * 12 + 2, so month numbers compare across years.
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		return c.get(Calendar.YEAR) * 12 + c.get(Calendar.MONTH);
	}
}
