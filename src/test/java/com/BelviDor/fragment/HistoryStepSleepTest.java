package com.BelviDor.fragment;

import static com.BelviDor.fragment.HistoryTestSupport.*;
import static com.Dorvenor.sports.AccountTestSupport.register;
import static com.Dorvenor.sports.AccountTestSupport.send;
import static com.Dorvenor.sports.AccountTestSupport.startServer;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ContentValues;
import android.view.View;
import android.widget.TextView;

import com.BelviDor.HistoryActivity;
import com.Dorvenor.Utils.DBOperation;
import com.Dorvenor.Utils.TimeUtil;
import com.Dorvenor.Utils.httpUtils.Constant;
import com.Dorvenor.sports.SleepHistoryCircleBar;
import com.RaltaVik.R;
import com.github.mikephil.charting.data.BarData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.ServiceStandIn;

/** The wrist band's history: steps as rope's, and the sleep of a day and a month. */
@RunWith(RobolectricTestRunner.class)
public class HistoryStepSleepTest {

	/**
	 * The same code registers the account, becomes Constant.usCode and is put into every server
	 * record, so the server rows belong to the logged-in account.
	 */
	private static final String US_CODE = "13900000072";
	private ServiceStandIn server;
	private HistoryActivity history;
	private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	@After
	public void tearDown() {
		// Robolectric's sandbox keeps statics between tests, so the login flag is reset here, next
		// to stopping the server.
		server.stop();
		Constant.isLogIn = false;
	}

	private void sleep(long start, int minutes, int sleepType) {
		ContentValues cv = new ContentValues();
		cv.put("startTime", start);
		// The L suffix keeps minutes * 60000 in long arithmetic; in int it would overflow past
		// about 35,791 minutes. Example: 120 minutes gives start + 7,200,000 ms.
		cv.put("endTime", start + minutes * 60000L);
		cv.put("sleepType", sleepType);
		new DBOperation(RuntimeEnvironment.getApplication()).insert("sleep", cv);
	}

	/** A sleep record on the server, as MineActivity's 1031 uploads it. */
	private Map<String, Object> netSleep(long start, int minutes, int sleepType) {
		Map<String, Object> sr = new HashMap<String, Object>();
		String betime = sdf.format(new Date(start));
		sr.put("usCode", US_CODE);
		// Prefixes of the "yyyy-MM-dd HH:mm:ss" string give the year (4 chars), year-month (7) and
		// date (10) keys.
		sr.put("srYear", betime.substring(0, 4));
		sr.put("srMonth", betime.substring(0, 7));
		sr.put("srDate", betime.substring(0, 10));
		sr.put("srBtime", betime);
		sr.put("srEtime", sdf.format(new Date(start + minutes * 60000L)));
		sr.put("srType", sleepType);
		// srTimelong is in minutes; these values are what the month circle bar is compared against
		// (120, 60, 90).
		sr.put("srTimelong", minutes);
		return sr;
	}

	private String text(int id) {
		return ((TextView) history.findViewById(id)).getText().toString();
	}

	private String hours(int h, int min) {
		// Formats hours and minutes through txt_hour; for example, 270 minutes is passed as
		// hours(4, 30).
		return history.getString(R.string.txt_hour, h, min);
	}

	@Test
	public void stepsFromTheServerAndSleepOfADayAndAMonth() throws Exception {
		server = startServer();
		// This plain activity only supplies the Context that register and send hand to HttpReq.
		Activity any = Robolectric.buildActivity(Activity.class).setup().get();
		register(any, US_CODE, "secret72");
		Constant.usCode = US_CODE;
		Constant.isLogIn = true;
		// steps uploaded earlier (1023): 300 at 08:30 today
		Map<String, Object> rc = new HashMap<String, Object>();
		rc.put("usCode", US_CODE);
		// rcType 5 matches the band type that openHistory(5) opens, so this record is the one the
		// step chart reads.
		rc.put("rcType", 5);
		// day(0, 8.5) is today's midnight plus 8.5 * 3,600,000 = 30,600,000 ms, which is 08:30.
		rc.put("rcBetime", sdf.format(new Date(day(0, 8.5))));
		rc.put("rcTimes", 300);
		rc.put("rcEnerger", 12.0);
		rc.put("rcTimelong", 30);
		rc.put("recordDetailList", new ArrayList<Object>());
		assertEquals("ok", send(any, 1023, "usCode", US_CODE, "RecordList", Arrays.asList(rc)).get("Msgcode"));
		// sleep: tonight 2 h light and 1 h deep here and on the server; another day of this month
		// 1.5 h only on the server
		int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		// The extra sleep must fall on another day of the current month. That is yesterday, or,
		// when today is the 1st, two days ahead (the 3rd).
		int other = today > 1 ? -1 : 2;
		// Local rows: light sleep (type 1) from 01:00 for 120 minutes, and deep sleep (type 2)
		// from 03:00 for 60 minutes.
		sleep(day(0, 1), 120, 1);
		sleep(day(0, 3), 60, 2);
		List<Map<String, Object>> sleepList = new ArrayList<Map<String, Object>>();
		sleepList.add(netSleep(day(0, 1), 120, 1));
		sleepList.add(netSleep(day(0, 3), 60, 2));
		// This 90-minute light sleep exists only on the server, so it can reach the month view
		// only through the server's answer.
		sleepList.add(netSleep(day(other, 2), 90, 1));
		assertEquals("ok", send(any, 1031, "sleepList", sleepList).get("Msgcode"));

		history = openHistory(5);
		final View chart = history.findViewById(R.id.char_history_salt);
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				BarData data = chartData(chart);
				// With two-hour buckets, 08:30 falls in bucket 4 (8.5 / 2 = 4.25). Requiring the
				// sum to equal 300 as well rules out the same record being counted twice.
				return data != null && bars(data, 0)[4] == 300 && sum(bars(data, 0)) == 300;
			}
		});

		history.findViewById(R.id.rb_fg_step_sleep).performClick();
		assertEquals(View.GONE, history.findViewById(R.id.ll_fg_history_step_sum_chart).getVisibility());
		assertEquals(View.VISIBLE, history.findViewById(R.id.ll_fg_history_sleep).getVisibility());
		// The month total is 120 + 60 + 90 = 270 minutes, which is 4 h 30. The month text arrives
		// asynchronously, so the test polls for it.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(R.id.tv_fg_sleep_month_sleep_quality).equals(
						history.getString(R.string.txt_sleep_quality, hours(4, 30), 22));
			}
		});
		assertEquals(TimeUtil.getTime(day(0, 0)), text(R.id.tv_fg_sleep_day));
		// Today's total comes from the two local rows: 120 + 60 = 180 minutes, which is 3 h 0.
		assertEquals(history.getString(R.string.txt_sleep_quality, hours(3, 0), 33),
				text(R.id.tv_fg_sleep_day_sleep_quality));
		assertEquals(history.getString(R.string.txt_light_sleep, hours(2, 0)), text(R.id.tv_fg_sleep_day_light_sleep));
		assertEquals(history.getString(R.string.txt_deep_sleep, hours(1, 0)), text(R.id.tv_fg_sleep_day_deep_sleep));
		// the month: light, deep, and the server's minutes of the day the phone has none of
		assertEquals(Arrays.asList(120, 60, 90),
				field(history.findViewById(R.id.sleep_circle_bar_month), SleepHistoryCircleBar.class, "mData"));
		// Today's calendar mark can be set after the texts are shown, so it is polled for too.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return calendarDay(history, today).isHasHistoryData();
			}
		});

		// Tomorrow has no sleep anywhere, so once its date is shown the quality line reads 0 h 0
		// with 0.
		history.findViewById(R.id.iv_fg_history_sleep_day_next).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(R.id.tv_fg_sleep_day).equals(TimeUtil.getTime(day(1, 0)));
			}
		});
		assertEquals(history.getString(R.string.txt_sleep_quality, hours(0, 0), 0),
				text(R.id.tv_fg_sleep_day_sleep_quality));
	}
}
