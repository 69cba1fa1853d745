/*
 * Checks the rope screen's two count-downs: a number of jumps, and a number of minutes. setTarget
 * enters the target through the record dialog and Start sends it to the band. Jump reports from
 * the band then move the remaining count or time on screen, and the finished run is saved to the
 * ropeRecord table. The fragment reloads its record lists on a thread of its own, so
 * waitForRecords holds each run back until the reload is done.
 */
package com.BelviDor;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.Dorvenor.Utils.DBOperation;
import com.Dorvenor.sports.AccountTestSupport;
import com.RaltaVik.MyBaseActivity;
import com.RaltaVik.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubs.band.Band;

@RunWith(RobolectricTestRunner.class)
public class BandRopeTest {

	private YundongActivity yundong;

	@After
	public void tearDown() {
		YundongActivity.mConnected = false;
	}

	/** Sets the count-down target through the rope screen's dialog. */
	private void setTarget(String value) {
		// Clicking the record row opens the dialog; the latest dialog is taken to be that one.
		yundong.findViewById(R.id.ll_fg_rope_record).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_fg_rope_dialog_content)).setText(value);
		dialog.findViewById(R.id.bt_confirm_dialog_my_alert).performClick();
	}

	/**
	 * Waits until the rope screen shows the record lists that it reloads from the database on a
	 * thread of its own (a jump saved before the reload lands would be lost with the old list).
	 */
	private void waitForRecords(final Object shownBefore) throws Exception {
		// Reads the private ropFragment field by reflection, because the test cannot get at it any
		// other way.
		final Object fragment = ReflectionHelpers.getField(yundong, "ropFragment");
		AccountTestSupport.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				Object shown = shown(fragment, "daojishi");
				// The reload counts as done only when the shown list is a new object and both
				// adapters hold exactly the fragment's current lists, so identity is compared
				// rather than contents.
				return shown != shownBefore && shown == ReflectionHelpers.getField(fragment, "daojishiList")
						&& shown(fragment, "daojishu") == ReflectionHelpers.getField(fragment, "daojishuList");
			}
		});
	}

	private static Object shown(Object fragment, String type) {
		// Each list type has its adapter in a field named type plus "Adapter", and the adapter
		// keeps the rows in dataList.
		return ReflectionHelpers.getField(ReflectionHelpers.getField(fragment, type + "Adapter"), "dataList");
	}

	private String text(int id) {
		return ((TextView) yundong.findViewById(id)).getText().toString();
	}

	@Test
	public void countDownsStartedOnTheScreenMoveWithTheBandAndAreSaved() throws Exception {
		MyBaseActivity.equipType = 7;
		Band band = BandTests.newBand();
		yundong = Robolectric.buildActivity(YundongActivity.class).setup().get();
		BandTests.connect(yundong, band);
		// Passing null accepts any first load of the lists.
		waitForRecords(null);

		// count-down of 20 jumps
		yundong.findViewById(R.id.rb_fg_rope_daojishu).performClick();
		setTarget("20");
		yundong.findViewById(R.id.bt_fg_rope_start).performClick();
		byte[] start = band.takeCommand(0x26, 10000);
		// The start command carries the mode in byte 1 and the jump target in byte 9.
		assertEquals(1, start[1]);
		assertEquals(20, start[9]);

		band.jump(8, 5);
		// The screen counts down: 20 - 8 = 12 left after 8 jumps in 5 s, while the plain counter
		// shows all 8 jumps.
		assertEquals("12", text(R.id.tv_fg_rope_count));
		assertEquals("00:00:05", text(R.id.tv_fg_rope_time));
		assertEquals("8", text(R.id.tv_fragment_rop_counts));
		band.jump(12, 6);
		// Another 12 jumps reach the target, so 0 are left; the saved run is 20 jumps in 5 + 6 =
		// 11 s.
		assertEquals("0", text(R.id.tv_fg_rope_count));

		// timed count-down of 1 minute
		yundong.findViewById(R.id.bt_fg_rope_complete).performClick();
		yundong.findViewById(R.id.rb_fg_rope_daojishi).performClick();
		// The list object shown before the target changes, so that waitForRecords can tell when a
		// fresh list replaces it.
		Object shownBefore = shown(ReflectionHelpers.getField(yundong, "ropFragment"), "daojishi");
		setTarget("1");
		waitForRecords(shownBefore);
		yundong.findViewById(R.id.bt_fg_rope_start).performClick();
		// For the timed mode, byte 8 of the start command holds the minutes.
		assertEquals(1, band.takeCommand(0x26, 10000)[8]);
		band.jump(50, 40);
		// 40 of 60 s have passed, leaving 00:00:20.
		assertEquals("00:00:20", text(R.id.tv_fg_rope_time));
		band.jump(30, 20);
		// 50 + 30 jumps in 40 + 20 s fill the minute, and idling lets the save and the list
		// refresh finish.
		BandTests.idle();

		DBOperation db = new DBOperation(yundong);
		// Query type 3 holds the jump count-downs and type 5 the timed ones, newest first.
		List<Map<String, Object>> jumps = db.queryRopeRecord("ropeRecord", 7, 3, "_id DESC");
		assertEquals(1, jumps.size());
		assertEquals(20, jumps.get(0).get("count"));
		assertEquals(11, jumps.get(0).get("time"));
		List<Map<String, Object>> timed = db.queryRopeRecord("ropeRecord", 7, 5, "_id DESC");
		assertEquals(1, timed.size());
		assertEquals(80, timed.get(0).get("count"));
		assertEquals(60, timed.get(0).get("time"));
		assertEquals(1, ((ListView) yundong.findViewById(R.id.lv_fg_rope_daojishu_records)).getAdapter().getCount());
		assertEquals(1, ((ListView) yundong.findViewById(R.id.lv_fg_rope_daojishi_records)).getAdapter().getCount());
	}

	@Test
	public void countDownsEndedOnTheBandSaveWhatWasDone() throws Exception {
		MyBaseActivity.equipType = 7;
		Band band = BandTests.newBand();
		yundong = Robolectric.buildActivity(YundongActivity.class).setup().get();
		BandTests.connect(yundong, band);
		waitForRecords(null);

		// 8 of 20 jumps in 5 s, then the band is back to plain jumping
		yundong.findViewById(R.id.rb_fg_rope_daojishu).performClick();
		setTarget("20");
		yundong.findViewById(R.id.bt_fg_rope_start).performClick();
		band.takeCommand(0x26, 10000);
		band.jump(8, 5);
		// Switching the band's private mode to 1 ends the count-down on the band side. The next
		// jump report makes the app save what had been done up to that point.
		ReflectionHelpers.setField(band, "ropeMode", 1);
		band.jump(2, 1);

		// 30 jumps in 20 s of 1 minute, then the same
		yundong.findViewById(R.id.rb_fg_rope_daojishi).performClick();
		Object shownBefore = shown(ReflectionHelpers.getField(yundong, "ropFragment"), "daojishi");
		setTarget("1");
		waitForRecords(shownBefore);
		yundong.findViewById(R.id.bt_fg_rope_start).performClick();
		band.takeCommand(0x26, 10000);
		band.jump(30, 20);
		ReflectionHelpers.setField(band, "ropeMode", 1);
		band.jump(2, 1);
		BandTests.idle();

		DBOperation db = new DBOperation(yundong);
		List<Map<String, Object>> jumps = db.queryRopeRecord("ropeRecord", 7, 3, "_id DESC");
		assertEquals(1, jumps.size());
		// Only the 8 jumps in 5 s made before the band left the count-down are saved; the 2 jumps
		// after it are not added.
		assertEquals(8, jumps.get(0).get("count"));
		assertEquals(5, jumps.get(0).get("time"));
		List<Map<String, Object>> timed = db.queryRopeRecord("ropeRecord", 7, 5, "_id DESC");
		assertEquals(1, timed.size());
		assertEquals(30, timed.get(0).get("count"));
		// The same holds for the timed run: 30 jumps in 20 s, not the whole minute.
		assertEquals(20, timed.get(0).get("time"));
	}
}
