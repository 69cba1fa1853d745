/*
 * Seeds the local tennis table with two hits of equipType 15, logs in, and waits until both rows
 * carry flag 1. It then asks the service with request 1043 for that day's rounds, to confirm the
 * upload arrived. A plain activity supplies the context for DBOperation and for the register
 * helper.
 */
package com.Dorvenor.sports;

import static com.Dorvenor.sports.AccountTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;

import com.Dorvenor.Utils.DBOperation;
import com.RaltaVik.R;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ServiceStandIn;

/** Unsent badminton hits (tdNetFlag 0) go up on login and are flagged 1. */
@RunWith(RobolectricTestRunner.class)
public class TennisUploadOnLoginTest {

	private ServiceStandIn server;

	@Before
	public void setUp() throws Exception {
		server = startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Builds one hit row: only round, index and detail time vary, so every hit shares the date
	 * 2026-03-02 and equipType 15.
	 */
	private ContentValues hit(int round, int index, String time) {
		ContentValues cv = new ContentValues();
		cv.put("equipType", 15);
		cv.put("startTime", 0L);
		cv.put("tdYear", "2026");
		cv.put("tdMonth", "2026-03");
		cv.put("tdDate", "2026-03-02");
		cv.put("tdDetailTime", time);
		cv.put("tdIndex", index);
		cv.put("tdRound", round);
		cv.put("tdCoinspeed", "30");
		cv.put("tdCoinDirect", "1");
		cv.put("tdType", 2);
		cv.put("tdSpeed", "80");
		cv.put("calory", "0.5");
		return cv;
	}

	@Test
	public void unsentHitsGoUpOnLogin() throws Exception {
		Activity any = Robolectric.buildActivity(Activity.class).setup().get();
		final DBOperation db = new DBOperation(any);
		db.insert("tennis", hit(1, 1, "2026-03-02 10:00:00"));
		db.insert("tennis", hit(1, 2, "2026-03-02 10:00:05"));
		register(any, "13900000007", "secret1");

		MainActivity main = open(MainActivity.class, new Intent());
		type(main, R.id.et_name, "13900000007");
		type(main, R.id.et_pwd, "secret1");
		main.findViewById(R.id.bt_login).performClick();
		open(MenuActivity.class, waitForStart(main, MenuActivity.class));
		// The upload finishes some time after the tabs open, so the test polls until both rows
		// read back with flag 1 instead of checking once.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return db.queryTennisByFlag("tennis", 15, 1).size() == 2;
			}
		});
		// No row may be left at flag 0 once both are flagged 1.
		assertEquals(0, db.queryTennisByFlag("tennis", 15, 0).size());
		// Both hits are round 1 on the same date, so the single dateRounds entry for that one-day
		// range must report rounds "1".
		assertEquals("1", send(any, 1043, "usCode", "13900000007", "tdEType", 15, "beDate", "2026-03-02",
				"enDate", "2026-03-02").getJSONObject("Content").getJSONArray("dateRounds")
				.getJSONObject(0).getString("rounds"));
	}
}
