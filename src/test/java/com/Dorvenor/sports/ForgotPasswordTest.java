/*
 * Registers a user, then resets the password through the login screen's forgot link, which opens
 * RegisterActivity with type 2. A fresh login screen then refuses the old password and accepts the
 * new one. Constant.isLogIn is a static flag that the login sets, so it is cleared by hand between
 * the reset and the second login.
 */
package com.Dorvenor.sports;

import static com.Dorvenor.sports.AccountTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.BelviDor.PersonActivity;
import com.Dorvenor.Utils.httpUtils.Constant;
import com.RaltaVik.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ServiceStandIn;

/** Forgot password (1003); the new password works at the next login. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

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
	public void newPasswordWorksAtTheNextLogin() throws Exception {
		MainActivity main = open(MainActivity.class, new Intent());
		register(main, "13900000003", "secret1");
		type(main, R.id.et_name, "13900000003");
		// The name is typed first; the link must start RegisterActivity with type extra 2, where
		// the register button uses 1.
		main.findViewById(R.id.tv_password).performClick();
		Intent it = waitForStart(main, RegisterActivity.class);
		assertEquals(2, it.getIntExtra("type", -1));
		RegisterActivity reset = open(RegisterActivity.class, it);
		type(reset, R.id.et_pwd, "newpass1");
		type(reset, R.id.et_pwd1, "newpass1");
		reset.findViewById(R.id.btn_denglu).performClick();
		// Saving the new password leads to the profile screen, which is not opened here.
		waitForStart(reset, PersonActivity.class);

		// Cleared so that the final assertion can only pass through the second login.
		Constant.isLogIn = false;
		MainActivity login = open(MainActivity.class, new Intent());
		// Only the password is typed here; the login succeeding below shows that the name field
		// came filled.
		type(login, R.id.et_pwd, "secret1");
		login.findViewById(R.id.bt_login).performClick();
		// The old password is now refused by the service, and that refusal is read from its toast
		// text.
		assertEquals("wrong password", waitForToast(ShadowToast.shownToastCount()));
		type(login, R.id.et_pwd, "newpass1");
		login.findViewById(R.id.bt_login).performClick();
		waitForStart(login, MenuActivity.class);
		assertTrue(Constant.isLogIn);
	}
}
