/*
 * Checks the history screen for band type 15 using local hits from HistoryTestSupport.hit and a
 * round sent to the server with request 1023. It covers the calendar marks, the round strip, the
 * TennisBarChart bar count, the round title and the radar chart's percentage labels. chartBars and
 * radarLabels read private fields through field, and waitFor polls until the asynchronously loaded
 * strip and chart agree. The second test draws the chart into a bitmap and compares the bar's top
 * row with the y axis' top label. tearDown clears Constant.isLogIn, which the first test sets.
 */
package com.BelviDor.fragment;

import static com.BelviDor.fragment.HistoryTestSupport.*;
import static com.Dorvenor.sports.AccountTestSupport.register;
import static com.Dorvenor.sports.AccountTestSupport.send;
import static com.Dorvenor.sports.AccountTestSupport.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import com.BelviDor.HistoryActivity;
import com.Dorvenor.Utils.httpUtils.Constant;
import com.Dorvenor.view.radarchart.RadarChart01View;
import com.RaltaVik.R;
import com.github.mikephil.charting.charts.TennisBarChart;
import com.github.mikephil.charting.data.BarData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.server.ServiceStandIn;

/** Badminton history: calendar marks, a day's round strip, a round's chart, texts and radar. */
@RunWith(RobolectricTestRunner.class)
public class HistoryBadminTest {

	private ServiceStandIn server;
	private HistoryActivity history;

	@After
	public void tearDown() {
		server.stop();
		// The login flag is static, so leaving it set would make later tests query the server as a
		// logged-in user.
		Constant.isLogIn = false;
	}

	/** A round only on the server: uploaded as the app's 1023 does, two high-clear hits (tdType 4). */
	private void uploadRound(Activity any, String usCode, int round) throws Exception {
		// tdBetime and rcBetime both use this pattern, and tdDate is its first ten characters, the
		// date part.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		List<Map<String, Object>> details = new ArrayList<Map<String, Object>>();
		for (int i = 1; i <= 2; i++) {
			// Hit i starts i minutes after day(0, 11), so the two hits fall one and two minutes
			// into the round that begins at day(0, 11).
			String betime = sdf.format(new Date(day(0, 11) + i * 60000));
			Map<String, Object> td = new HashMap<String, Object>();
			td.put("tdDate", betime.substring(0, 10));
			td.put("tdBetime", betime);
			td.put("tdRound", round);
			td.put("tdIndex", i);
			// Both hits of this round share one tdType, so one radar share reaches 100% when the
			// round is chosen.
			td.put("tdType", 4);
			td.put("tdEType", 15);
			td.put("tdSpeed", "150");
			td.put("tdEnergy", 0.5);
			td.put("tdCoinspeed", "60");
			td.put("tdCoinDirect", "1");
			details.add(td);
		}
		Map<String, Object> rc = new HashMap<String, Object>();
		rc.put("usCode", usCode);
		rc.put("rcType", 15);
		rc.put("rcBetime", sdf.format(new Date(day(0, 11))));
		rc.put("recordDetailList", details);
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		list.add(rc);
		// The server answers a stored RecordList with Msgcode "ok".
		assertEquals("ok", send(any, 1023, "usCode", usCode, "RecordList", list).get("Msgcode"));
	}

	private int chartBars() throws Exception {
		TennisBarChart chart = (TennisBarChart) ((ViewGroup) history.findViewById(R.id.ll_chart)).getChildAt(0);
		BarData data = (BarData) field(chart, TennisBarChart.class, "data");
		// Gives -1 while the chart has no data yet, so waitFor keeps polling instead of failing on
		// a null.
		return data == null ? -1 : data.getDataSets().get(0).getEntryCount();
	}

	private String radarLabels() throws Exception {
		// The radar view is the first child of the first child of the fragment's frame, and its
		// labels field holds the share texts.
		ViewGroup radarFrame = (ViewGroup) ((ViewGroup) history.findViewById(R.id.fl_fragment_history_badmin)).getChildAt(0);
		return field(radarFrame.getChildAt(0), RadarChart01View.class, "labels").toString();
	}

	@Test
	public void marksStripRoundChartAndRadarWithAServerOnlyRound() throws Exception {
		server = startServer();
		Activity any = Robolectric.buildActivity(Activity.class).setup().get();
		register(any, "13900000071", "secret7");
		Constant.usCode = "13900000071";
		// With these set, the screen also reads the server, which is how round 2 appears next to
		// local round 1.
		Constant.isLogIn = true;
		// round 1 only here: two smashes (tdType 2) and a drop (tdType 3)
		hit(15, day(0, 10), 1, 1, 2, 100);
		hit(15, day(0, 10) + 5000, 1, 2, 2, 120);
		hit(15, day(0, 10) + 10000, 1, 3, 3, 90);
		hit(16, day(0, 10), 1, 1, 9, 100); // a tennis hit stays out
		uploadRound(any, "13900000071", 2);

		history = openHistory(15);
		final int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// "1,2" means local round 1 and server round 2 are both listed, and three bars
				// means round 1 is shown first without the type 16 hit.
				return "1,2".equals(stripText(history)) && chartBars() == 3;
			}
		});
		assertTrue(calendarDay(history, today).isHasHistoryData());
		// A second day of the month (the 2nd when today is the 1st) carries no mark.
		assertFalse(calendarDay(history, today == 1 ? 2 : 1).isHasHistoryData());
		assertTrue(radarLabels(), radarLabels().contains("扣杀:66%"));
		assertTrue(radarLabels(), radarLabels().contains("劈吊:33%"));
		assertEquals(history.getString(R.string.txt_badmin_round, "1"),
				((TextView) history.findViewById(R.id.tv_round_fragment_badmin)).getText().toString());

		// The strip's second child is round 2, whose two hits give two bars and one 100% share.
		roundStrip(history).getChildAt(1).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return chartBars() == 2 && radarLabels().contains("高远:100%");
			}
		});
		assertEquals(history.getString(R.string.txt_badmin_round, "2"),
				((TextView) history.findViewById(R.id.tv_round_fragment_badmin)).getText().toString());
	}

	/** Today tapped before the month's rounds are read; a smash at the y axis' top value, 350. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aDayTappedBeforeItsMonthIsReadShowsItsRoundsOnceItIs() throws Exception {
		server = startServer();
		// A single hit whose value, 350, is the y axis' top value.
		hit(15, day(0, 10), 1, 1, 2, 350);
		List<Throwable> thrown = new CopyOnWriteArrayList<Throwable>();
		// thrown collects anything raised while today is tapped before the month's rounds are
		// read, so "[]" below means nothing was raised.
		history = openHistoryAndTapTodayBeforeItsMonth(15, thrown);
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return "1".equals(stripText(history)) && chartBars() == 1;
			}
		});
		assertEquals("[]", thrown.toString());

		// the bar's top is where the axis' top label "350" stands (its baseline, below its last row)
		TennisBarChart chart = (TennisBarChart) ((ViewGroup) history.findViewById(R.id.ll_chart)).getChildAt(0);
		// NATIVE graphics mode makes this draw produce real pixels to scan.
		Bitmap bmp = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
		chart.draw(new Canvas(bmp));
		int barTop = -1, barLeft = -1, labelBottom = -1;
		// Scans rows top-down, left to right, and stops at the first pixel of colour (230, 0, 18),
		// taken as the bar's top row and left edge.
		for (int y = 0; y < bmp.getHeight() && barTop < 0; y++) {
			for (int x = 0; x < bmp.getWidth() && barTop < 0; x++) {
				if (bmp.getPixel(x, y) == Color.rgb(230, 0, 18)) {
					barTop = y;
					barLeft = x;
				}
			}
		}
		// Scans the part left of two thirds of barLeft, where the axis labels stand, and stops at
		// the first row without opaque pixels after the first labelled run; with label rows 10 to
		// 18 the loop ends at y = 20, leaving labelBottom at 18.
		for (int y = 0; y < barTop + 20 && (labelBottom < 0 || labelBottom == y - 1); y++) {
			for (int x = 0; x < barLeft * 2 / 3; x++) {
				if (Color.alpha(bmp.getPixel(x, y)) > 128) {
					labelBottom = y;
				}
			}
		}
		// The bar's top must sit within one pixel of the row just below the label's last row.
		assertTrue(barTop + " " + labelBottom, Math.abs(barTop - (labelBottom + 1)) <= 1);
	}
}
