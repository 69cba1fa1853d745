/*
 * Checks that history read from the band ends up in the local database. askHistory copies the sync
 * on Mine: one day-list request first, and its answers fill MineActivity.historydays. A wrist band
 * then gets one record request for each listed day; a racket gets one request for everything. Both
 * tests seed the band with records, connect it, run the sync and query DBOperation for the rows
 * that were stored.
 */
package com.BelviDor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.Dorvenor.Utils.DBOperation;
import com.Dorvenor.Utils.GetFormatedDataUtil;
import com.RaltaVik.MyBaseActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import stubs.band.Band;

@RunWith(RobolectricTestRunner.class)
public class BandHistoryTest {

	@After
	public void tearDown() {
		// historydays is static and each sync adds to it, so it is emptied after each test as well
		// as before each sync.
		YundongActivity.mConnected = false;
		MineActivity.clearHistorydays();
	}

	/**
	 * Builds epoch milliseconds for a day and time in one fixed month. clear() zeroes seconds and
	 * milliseconds, so the seeded values and the queried values match exactly.
	 */
	private static long at(int day, int hour, int minute) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(2026, Calendar.MARCH, day, hour, minute);
		return c.getTimeInMillis();
	}

	/** What Mine's sync asks: the days first (0x08), then each day's records as the days say. */
	private void askHistory(Band band, boolean racket) throws InterruptedException {
		MineActivity.clearHistorydays();
		// The day list has to arrive before the loop below reads historydays, which is why the
		// 0x08 command is awaited first.
		MyBaseActivity.putCommand(2, GetFormatedDataUtil.getHistoryState());
		assertNotNull(band.takeCommand(0x08, 10000));
		if (racket) {
			// A racket has no per-day loop. A single byte-9 request asks for all of its hits.
			MyBaseActivity.putCommand(2, new byte[] { 9 });
			assertNotNull(band.takeCommand(0x09, 10000));
			return;
		}
		// Each listed day supplies year, month, day and data type, so one sport day and one sleep
		// day on the same date count as two separate requests.
		for (HistoryDay day : MineActivity.historydays) {
			MyBaseActivity.putCommand(2, GetFormatedDataUtil.getHistorySYNC(day.getYear(), day.getMonth(), day.getDay(), day.getDatatype()));
			assertNotNull(band.takeCommand(0x09, 10000));
		}
	}

	@Test
	public void wristBandHistoryLandsInSportsAndSleep() throws Exception {
		MyBaseActivity.equipType = 5;
		Band band = BandTests.newBand();
		band.addSport(at(2, 9, 0), 30, 3000);
		band.addSport(at(3, 18, 30), 20, 2500);
		band.addSleep(at(2, 23, 0), 120, 2);
		YundongActivity yundong = Robolectric.buildActivity(YundongActivity.class).setup().get();
		BandTests.connect(yundong, band);

		askHistory(band, false);
		// Two sport days plus one sleep entry give three listed days.
		assertEquals(3, MineActivity.historydays.size());
		// The year is reported without its century.
		assertEquals(26, MineActivity.historydays.get(0).getYear());

		DBOperation db = new DBOperation(yundong);
		List<Map<String, Object>> sports = db.query(DBOperation.SPORTS_TABLE_NAME, 5, at(1, 0, 0), at(5, 0, 0));
		assertEquals(2, sports.size());
		assertEquals(at(2, 9, 0), sports.get(0).get("startTime"));
		// The end time is the start plus the 30 minutes passed to addSport.
		assertEquals(at(2, 9, 30), sports.get(0).get("endTime"));
		assertEquals(3000, sports.get(0).get("count"));
		List<Map<String, Object>> sleep = db.queryOnedaySleep(5, at(2, 0, 0), at(3, 0, 0));
		assertEquals(1, sleep.size());
		// Sleep ends 120 minutes after it starts; the sleep query is bounded by the day on which
		// the sleep began.
		assertEquals(at(2, 23, 0) + 120 * 60000L, sleep.get(0).get("endTime"));
		assertEquals(2, sleep.get(0).get("sleepType"));
	}

	@Test
	public void racketHitsLandInTennis() throws Exception {
		MyBaseActivity.equipType = 16;
		Band band = BandTests.newBand();
		// The arguments appear in the assertions below as index, type, direction and speed, for
		// example index 2, type 5, direction 2, speed 110.
		band.addHit(at(4, 10, 0), 1, 1, 3, 1, 95, 60);
		band.addHit(at(4, 10, 1), 1, 2, 5, 2, 110, 70);
		band.addHit(at(5, 8, 0), 1, 1, 2, 1, 80, 50);
		YundongActivity yundong = Robolectric.buildActivity(YundongActivity.class).setup().get();
		BandTests.connect(yundong, band);

		askHistory(band, true);
		// Three hits across two days still produce one listed entry, and its count of 3 is the
		// total number of hits.
		assertEquals(1, MineActivity.historydays.size());
		assertEquals(3, MineActivity.historydays.get(0).getCount());

		List<Map<String, Object>> round = new DBOperation(yundong).queryTennisRoundDetail("tennis", 16, "2026-03-04", "1");
		assertEquals(2, round.size());
		assertEquals(2, round.get(1).get("tdIndex"));
		assertEquals(5, round.get(1).get("tdType"));
		// Speed and direction are stored as text, so they come back as strings, while index and
		// type come back as integers.
		assertEquals("110", round.get(1).get("tdSpeed"));
		assertEquals("2", round.get(1).get("tdCoinDirect"));
		// The hit on the following day is kept under that day's key and not under the first day's.
		assertEquals(1, new DBOperation(yundong).queryTennisRoundDetail("tennis", 16, "2026-03-05", "1").size());
	}
}
