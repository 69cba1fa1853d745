/*
 * Drives the Mine tab's sync button under Robolectric against a Band object and a ServiceStandIn
 * server. Each test logs in through MainActivity, sets the band type and opens YundongActivity and
 * MineActivity. It then connects, taps sync, checks the rows written by DBOperation and polls the
 * server until it reports the uploaded records. The command thread, YundongActivity.mConnected and
 * MineActivity's history days outlive a single test, so tearDown resets them. start must run
 * before connect, because connect uses the band and the YundongActivity that start creates.
 */
package com.BelviDor;

import static com.Dorvenor.sports.AccountTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.Dorvenor.Utils.DBOperation;
import com.Dorvenor.Utils.LoadingDialog;
import com.Dorvenor.Utils.MyAlertDialog;
import com.Dorvenor.sports.MainActivity;
import com.RaltaVik.MyBaseActivity;
import com.RaltaVik.R;

import java.time.Duration;
import java.util.Calendar;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.band.Band;
import stubs.server.ServiceStandIn;

/** Mine → sync: the band's history into the local tables and up to the server. */
@RunWith(RobolectricTestRunner.class)
public class SyncHistoryTest {

	/**
	 * JUnit builds a new instance for each test, so these fields never carry over; setUp fills the
	 * first two and start fills the rest.
	 */
	private ServiceStandIn server;
	private Activity any;
	private Band band;
	private YundongActivity yundong;
	private MineActivity mine;

	@Before
	public void setUp() throws Exception {
		server = startServer();
		// A bare Activity used only as the Context for register and send, apart from the screens
		// under test.
		any = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
		stopCommandThread();
		// The connection flag is static, so a connected band would otherwise look connected in the
		// next test before connect runs.
		YundongActivity.mConnected = false;
		MineActivity.clearHistorydays();
	}

	/**
	 * clear() zeroes seconds and milliseconds, so equal arguments give equal millis; the sleep
	 * check relies on this, as at(2, 0, 0) to at(3, 0, 0) spans exactly the day holding the record
	 * that starts at at(2, 23, 0).
	 */
	private static long at(int day, int hour, int minute) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(2026, Calendar.MARCH, day, hour, minute);
		return c.getTimeInMillis();
	}

	/** Logs in, opens the sport and Mine tabs for this band type, and a band. */
	private void start(int equipType) throws Exception {
		register(any, "13900000006", "secret1");
		MainActivity main = open(MainActivity.class, new Intent());
		type(main, R.id.et_name, "13900000006");
		type(main, R.id.et_pwd, "secret1");
		main.findViewById(R.id.bt_login).performClick();
		waitForStart(main, com.Dorvenor.sports.MenuActivity.class);
		// Set after login and before the tab activities are opened, so both see the band type
		// chosen by the test.
		MyBaseActivity.equipType = equipType;
		band = new Band(RuntimeEnvironment.getApplication(), "XBand", "C0:FF:EE:00:00:06");
		yundong = open(YundongActivity.class, new Intent());
		mine = open(MineActivity.class, new Intent());
	}

	private void connect() throws Exception {
		yundong.ConnToDevice(band.getDevice());
		// Polls the static flag that YundongActivity sets once the connection to the band's device
		// is made.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return YundongActivity.mConnected;
			}
		});
	}

	/**
	 * Waits for the sync's dialog (MyAlertDialog or LoadingDialog) to be shown; the progress may
	 * already have closed the LoadingDialog when the band's records came in at once.
	 */
	private Dialog waitForDialog(final Class<?> type) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// A dialog of the other type being latest keeps the wait going, e.g. the
				// MyAlertDialog still on top while the LoadingDialog has not yet opened.
				return type.isInstance(ShadowDialog.getLatestDialog());
			}
		});
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Once the band has answered the records' command (it stores and counts them before that
	 * returns), the progress runs on one-second ticks of the main looper until the dialog closes.
	 */
	private void runProgress(final Dialog loading) throws Exception {
		// A null result means the band never received command 0x09 within ten seconds, and the
		// test fails here instead of in the polling loop.
		assertNotNull(band.takeCommand(0x09, 10000));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Each poll advances the main looper's clock by one second, so the tick-driven
				// progress moves one step per poll until it closes the dialog.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
				return !loading.isShowing();
			}
		});
	}

	@Test
	public void racketHitsOfTwoDaysLandAndGoUp() throws Exception {
		start(16);
		// Two hits one minute apart on one day and one hit on the next, so the server must report
		// a round on each of two days.
		band.addHit(at(4, 10, 0), 1, 1, 3, 1, 95, 60);
		band.addHit(at(4, 10, 1), 1, 2, 5, 2, 110, 70);
		band.addHit(at(5, 8, 0), 1, 1, 2, 1, 80, 50);
		mine.findViewById(R.id.ll_mine_sync).performClick();
		// Without a connection, sync only toasts the not-connected text and opens no dialog.
		assertEquals(mine.getString(R.string.txt_device_not_conn), ShadowToast.getTextOfLatestToast());

		connect();
		mine.findViewById(R.id.ll_mine_sync).performClick();
		Dialog loading = waitForDialog(LoadingDialog.class);
		assertEquals(mine.getString(R.string.txt_sync_title),
				((TextView) loading.findViewById(R.id.tv_loading_dialog)).getText().toString());
		runProgress(loading);
		// All three hits are stored locally under type 16 with flag 0 once the progress has ended.
		assertEquals(3, new DBOperation(mine).queryTennisByFlag("tennis", 16, 0).size());

		waitUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				JSONArray days = send(any, 1043, "usCode", "13900000006", "tdEType", 16, "beDate", "2026-03-04",
						"enDate", "2026-03-05").getJSONObject("Content").getJSONArray("dateRounds");
				// The first day's two hits must count as a single round, so both days answer "1".
				return "1".equals(days.getJSONObject(0).getString("rounds"))
						&& "1".equals(days.getJSONObject(1).getString("rounds"));
			}
		});
	}

	@Test
	public void ropeRecordsLandAndGoUp() throws Exception {
		start(7);
		band.addSport(at(3, 9, 0), 30, 3000);
		connect();
		mine.findViewById(R.id.ll_mine_sync).performClick();
		// Unlike the type 16 sync, this one asks for confirmation in a MyAlertDialog before the
		// LoadingDialog opens.
		waitForDialog(MyAlertDialog.class).findViewById(R.id.bt_confirm_dialog_my_alert).performClick();
		runProgress(waitForDialog(LoadingDialog.class));

		waitUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Polls request 1028 until the day's entry carries the 3000 given to addSport.
				return send(any, 1028, "usCode", "13900000006", "rcType", "7", "beDate", "2026-03-03",
						"enDate", "2026-03-03").getJSONObject("Content").getJSONArray("energeTimes")
						.getJSONObject(0).getInt("time") == 3000;
			}
		});
	}

	@Test
	public void wristBandSleepGoesUpAndNoHistoryIsSaid() throws Exception {
		start(5);
		connect();
		mine.findViewById(R.id.ll_mine_sync).performClick();
		// The band holds no records yet, so sync ends with the no-history toast and no dialog.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return mine.getString(R.string.txt_no_history_data_to_sync).equals(ShadowToast.getTextOfLatestToast());
			}
		});

		band.addSleep(at(2, 23, 0), 120, 2);
		mine.findViewById(R.id.ll_mine_sync).performClick();
		waitForDialog(MyAlertDialog.class).findViewById(R.id.bt_confirm_dialog_my_alert).performClick();
		runProgress(waitForDialog(LoadingDialog.class));
		// One sleep row falls between midnight of the record's day and the next midnight.
		assertEquals(1, new DBOperation(mine).queryOnedaySleep(5, at(2, 0, 0), at(3, 0, 0)).size());

		waitUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// srTimeLong must equal the 120 passed to addSleep.
				return send(any, 1044, "usCode", "13900000006", "beDate", "2026-03-02", "enDate", "2026-03-02")
						.getJSONObject("Content").getJSONArray("sleepDetail").getJSONObject(0).getInt("srTimeLong") == 120;
			}
		});
	}
}
