/*
 * Fills the local tennis table with the hits of two rounds for band 16, plus one hit of band 15.
 * It then opens History for band 16, tapping today while the month's rounds are still held back.
 * The test checks the round strip, the calendar marks, the chosen round's bar chart and the
 * stroke-type pie. Tapping the second strip cell must then switch the chart and the pie to round
 * 3. Whatever the screen's async tasks throw is collected in thrown, and that list must stay
 * empty.
 */
package com.BelviDor.fragment;

import static com.BelviDor.fragment.HistoryTestSupport.*;
import static com.Dorvenor.sports.AccountTestSupport.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.BelviDor.HistoryActivity;
import com.Dorvenor.view.radarchart.MyPieChart;
import com.RaltaVik.R;
import com.github.mikephil.charting.charts.TennisBarChart;
import com.github.mikephil.charting.data.BarData;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ServiceStandIn;

/** Tennis history: calendar marks, round strip, a round's chart and the pie of stroke types. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTennisTest {

	private ServiceStandIn server;
	private HistoryActivity history;

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Reads the private data of the first chart inside ll_chart. It returns -1 while none is set,
	 * so waitFor keeps polling instead of failing on a null.
	 */
	private int chartBars() throws Exception {
		TennisBarChart chart = (TennisBarChart) ((ViewGroup) history.findViewById(R.id.ll_chart)).getChildAt(0);
		BarData data = (BarData) field(chart, TennisBarChart.class, "data");
		return data == null ? -1 : data.getDataSets().get(0).getEntryCount();
	}

	/**
	 * Reads a private field of the pie chart that is the tennis frame's first child.
	 */
	private Object pie(String name) throws Exception {
		return field(((ViewGroup) history.findViewById(R.id.fl_fragment_history_tennis)).getChildAt(0),
				MyPieChart.class, name);
	}

	@Test
	public void marksStripRoundChartAndPie() throws Exception {
		server = startServer();
		// round 1: a serve (8), two forehands (9), a backhand (10); round 3: one volley (11)
		hit(16, day(0, 9), 1, 1, 8, 100);
		hit(16, day(0, 9) + 4000, 1, 2, 9, 110);
		hit(16, day(0, 9) + 8000, 1, 3, 9, 120);
		hit(16, day(0, 9) + 12000, 1, 4, 10, 90);
		hit(16, day(0, 9.5), 3, 1, 11, 80);
		// A band-15 hit in round 2. The strip reading "1,3" shows that it is filtered out.
		hit(15, day(0, 9), 2, 1, 2, 100); // a badminton hit stays out

		// today is tapped before the month's rounds are read: the strip comes once they are
		List<Throwable> thrown = new CopyOnWriteArrayList<Throwable>();
		history = openHistoryAndTapTodayBeforeItsMonth(16, thrown);
		final int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return "1,3".equals(stripText(history)) && chartBars() == 4 && pie("playType") != null;
			}
		});
		assertEquals("[]", thrown.toString());
		assertTrue(calendarDay(history, today).isHasHistoryData());
		// Another day of the month that has no hits: the 1st, or the 2nd when today is the 1st.
		assertFalse(calendarDay(history, today == 1 ? 2 : 1).isHasHistoryData());
		// Round 1 has 4 hits: 1 serve, 2 forehands, 1 backhand and no volley, giving 0.25, 0.5,
		// 0.25 and 0.0.
		assertEquals(Arrays.asList(0.25, 0.5, 0.25, 0.0), pie("datas"));
		assertEquals("进攻型", pie("playType"));

		// Cell 1 is round 3. Its single volley gives one bar and a volley share of 1.0.
		roundStrip(history).getChildAt(1).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return chartBars() == 1 && Arrays.asList(0.0, 0.0, 0.0, 1.0).equals(pie("datas"));
			}
		});
		assertEquals("防守型", pie("playType"));
	}
}
