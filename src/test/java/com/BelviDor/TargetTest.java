/*
 * Checks the Mine tab's target screen end to end. After logging in and opening MenuActivity,
 * YundongActivity and MineActivity, it taps the target row and saves a time and a distance. It
 * then compares the step and calorie fields with YundongActivity's static getters and reopens
 * TargetActivity with the same Intent to see the values loaded again. The toast count is read
 * before each open or save, so waitForToast waits for a newer toast than any already counted.
 */
package com.BelviDor;

import static com.Dorvenor.sports.AccountTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.Dorvenor.sports.MainActivity;
import com.Dorvenor.sports.MenuActivity;
import com.RaltaVik.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ServiceStandIn;

/** Mine → target: saved (1007), shown again (1009) and in YundongActivity's getters. */
@RunWith(RobolectricTestRunner.class)
public class TargetTest {

	private ServiceStandIn server;

	@Before
	public void setUp() throws Exception {
		server = startServer();
	}

	@After
	public void tearDown() {
		// Stops the server that setUp started, so each test gets a fresh one.
		server.stop();
	}

	private String text(Activity activity, int id) {
		return ((EditText) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void savesTargetsAndShowsThemAgain() throws Exception {
		// Registration goes through a throwaway Activity used only as a Context.
		register(Robolectric.buildActivity(Activity.class).setup().get(), "13900000005", "secret1");
		MainActivity main = open(MainActivity.class, new Intent());
		type(main, R.id.et_name, "13900000005");
		type(main, R.id.et_pwd, "secret1");
		main.findViewById(R.id.bt_login).performClick();
		open(MenuActivity.class, waitForStart(main, MenuActivity.class));
		// the sport tab (Robolectric does not start a TabActivity's tab activities)
		open(YundongActivity.class, new Intent());

		MineActivity mine = open(MineActivity.class, new Intent());
		mine.findViewById(R.id.ll_mine_mubiao).performClick();
		// The Intent MineActivity started is kept and reused for every reopening of the target
		// screen.
		Intent it = waitForStart(mine, TargetActivity.class);
		int toasts = ShadowToast.shownToastCount();
		TargetActivity target = open(TargetActivity.class, it);
		// On the first open nothing is stored yet, and the screen says so in a toast.
		assertEquals("nothing saved yet", waitForToast(toasts));
		type(target, R.id.et_target_time, "45");
		type(target, R.id.et_target_km, "6");
		// Steps and calories are not typed by the test; whatever the screen shows after the time
		// and distance are typed becomes the expected value.
		String steps = text(target, R.id.et_target_step);
		String kcal = text(target, R.id.et_target_kaluli);
		target.findViewById(R.id.tv_target_save).performClick();
		assertEquals("saved", waitForToast(ShadowToast.shownToastCount()));
		// After saving, the static getters hold the same numbers as the fields: 45 and 6 as typed,
		// the others as read above.
		assertEquals(45, YundongActivity.getmTime());
		assertEquals(6, YundongActivity.getmKm());
		assertEquals(Integer.parseInt(steps), YundongActivity.getmStep());
		assertEquals(Integer.parseInt(kcal), YundongActivity.getmKaluli());

		toasts = ShadowToast.shownToastCount();
		target = open(TargetActivity.class, it);
		assertEquals("loaded", waitForToast(toasts));
		assertEquals("45", text(target, R.id.et_target_time));
		assertEquals("6", text(target, R.id.et_target_km));
		assertEquals(steps, text(target, R.id.et_target_step));
		assertEquals(kcal, text(target, R.id.et_target_kaluli));

		// a calorie target comes back as saved, not worked out again from the whole kilometres
		type(target, R.id.et_target_kaluli, "500");
		// The step field is read again after the calorie field is typed, since either value may be
		// what comes back after reloading.
		steps = text(target, R.id.et_target_step);
		target.findViewById(R.id.tv_target_save).performClick();
		assertEquals("saved", waitForToast(ShadowToast.shownToastCount()));
		toasts = ShadowToast.shownToastCount();
		target = open(TargetActivity.class, it);
		assertEquals("loaded", waitForToast(toasts));
		assertEquals("500", text(target, R.id.et_target_kaluli));
		assertEquals(steps, text(target, R.id.et_target_step));

		// a pasted number longer than an int is cut to the field's length
		type(target, R.id.et_target_step, "123456789012");
		// Of the 12 pasted digits only the first 8 are kept.
		assertEquals("12345678", text(target, R.id.et_target_step));
	}
}
