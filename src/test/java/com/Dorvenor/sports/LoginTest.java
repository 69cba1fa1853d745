/*
 * Exercises MainActivity's login in stages: empty-field checks, a password the service refuses,
 * and a login with remember checked that fills the Constant statics. It then checks the automatic
 * login on reopening with extra from "1", and the try button on a screen opened without that
 * extra. Constant statics carry login state across activities, so isLogIn is cleared before each
 * new screen is opened.
 */
package com.Dorvenor.sports;

import static com.Dorvenor.sports.AccountTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.Dorvenor.Utils.httpUtils.Constant;
import com.RaltaVik.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ServiceStandIn;

/** Log in, a wrong password refused, remembered login from the splash, try. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private ServiceStandIn server;

	@Before
	public void setUp() throws Exception {
		server = startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void logsInRefusesWrongPasswordAndRemembers() throws Exception {
		// With from "1" and a remembered login, this screen goes straight to the tabs, as the
		// second stage checks.
		MainActivity main = open(MainActivity.class, new Intent().putExtra("from", "1"));
		register(main, "13900000002", "secret1");

		// Both empty-field checks toast at once, with no waiting: the name is checked before the
		// password.
		main.findViewById(R.id.bt_login).performClick();
		assertEquals(main.getString(R.string.txt_please_input_ur_name), ShadowToast.getTextOfLatestToast());
		type(main, R.id.et_name, "13900000002");
		main.findViewById(R.id.bt_login).performClick();
		assertEquals(main.getString(R.string.txt_please_input_pw), ShadowToast.getTextOfLatestToast());

		type(main, R.id.et_pwd, "secret9");
		main.findViewById(R.id.bt_login).performClick();
		// A refused login starts no activity and leaves isLogIn false.
		assertEquals("wrong password", waitForToast(ShadowToast.shownToastCount()));
		assertNull(shadowOf(main).getNextStartedActivity());
		assertFalse(Constant.isLogIn);

		type(main, R.id.et_pwd, "secret1");
		((CheckBox) main.findViewById(R.id.cb_main_rmPW)).setChecked(true);
		main.findViewById(R.id.bt_login).performClick();
		waitForStart(main, MenuActivity.class);
		assertTrue(Constant.isLogIn);
		assertEquals("13900000002", Constant.usCode);
		// No name is typed anywhere in this test, so "runner" comes back through the login.
		assertEquals("runner", Constant.usName);

		// the next start: straight to the tabs
		Constant.isLogIn = false;
		MainActivity next = open(MainActivity.class, new Intent().putExtra("from", "1"));
		waitForStart(next, MenuActivity.class);
		assertTrue(Constant.isLogIn);

		// opened from elsewhere: the form, filled; try goes to the tabs logged out
		Constant.isLogIn = false;
		// Without the from extra, the stored login only fills the name and does not log in.
		MainActivity form = open(MainActivity.class, new Intent());
		assertEquals("13900000002", ((EditText) form.findViewById(R.id.et_name)).getText().toString());
		// Try reaches the tabs without logging in, so isLogIn stays false.
		form.findViewById(R.id.bt_try).performClick();
		waitForStart(form, MenuActivity.class);
		assertFalse(Constant.isLogIn);
	}
}
