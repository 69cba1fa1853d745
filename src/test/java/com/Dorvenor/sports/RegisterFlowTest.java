/*
 * Takes a new user from the login screen's register button through RegisterActivity with type 1.
 * There, mismatched and too-short passwords are refused. The flow then reaches PersonActivity,
 * whose save logs the user in and opens the tabs. The saved profile is read back from the service
 * with request 1005, and a fresh login screen shows that only the name was kept on the phone.
 */
package com.Dorvenor.sports;

import static com.Dorvenor.sports.AccountTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.BelviDor.PersonActivity;
import com.Dorvenor.Utils.httpUtils.Constant;
import com.RaltaVik.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ServiceStandIn;

/** Register from the login screen, save the profile, arrive on the tabs. */
@RunWith(RobolectricTestRunner.class)
public class RegisterFlowTest {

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
	public void registersSavesProfileAndArrivesOnTheTabs() throws Exception {
		MainActivity main = open(MainActivity.class, new Intent().putExtra("from", "1"));
		type(main, R.id.et_name, "13900000001");
		// The register button must start RegisterActivity with type extra 1, the type that the
		// forgot link does not use.
		main.findViewById(R.id.bt_register).performClick();
		Intent it = waitForStart(main, RegisterActivity.class);
		assertEquals(1, it.getIntExtra("type", -1));
		RegisterActivity register = open(RegisterActivity.class, it);

		type(register, R.id.et_pwd, "secret1");
		type(register, R.id.et_pwd1, "secret2");
		register.findViewById(R.id.btn_denglu).performClick();
		// The mismatch is reported before any length check, with an immediate toast.
		assertEquals("两次密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
		// Five characters, matching on both fields, so only the length rule can refuse it.
		type(register, R.id.et_pwd, "short");
		type(register, R.id.et_pwd1, "short");
		register.findViewById(R.id.btn_denglu).performClick();
		assertEquals("密码长度请大于6位小于18位", ShadowToast.getTextOfLatestToast());

		type(register, R.id.et_pwd, "secret1");
		type(register, R.id.et_pwd1, "secret1");
		register.findViewById(R.id.btn_denglu).performClick();
		// A valid, matching password leads to the profile form, which is opened from the started
		// intent.
		PersonActivity person = open(PersonActivity.class, waitForStart(register, PersonActivity.class));
		type(person, R.id.et_person_name, "Ann");
		((CheckBox) person.findViewById(R.id.cb_person_women)).setChecked(true);
		type(person, R.id.et_person_age, "30");
		type(person, R.id.et_person_tall, "165");
		type(person, R.id.et_person_weight, "55");
		type(person, R.id.et_person_bufa, "65");
		person.findViewById(R.id.tv_person_save).performClick();
		waitForStart(person, MenuActivity.class);
		// Saving finishes the profile screen as it opens the tabs.
		assertTrue(person.isFinishing());
		assertTrue(Constant.isLogIn);
		assertEquals("Ann", Constant.usName);

		// Reads the stored profile back from the service by request 1005 for the new user; the
		// profile sits under Content.
		JSONObject profile = send(person, 1005, "usCode", "13900000001").getJSONObject("Content");
		// The women checkbox is stored as usSex "0"; the typed height 165 lands in usHigh and the
		// typed 65 in usFoot.
		assertEquals("0", profile.getString("usSex"));
		assertEquals("165", profile.getString("usHigh"));
		assertEquals("65", profile.getString("usFoot"));

		// no password is kept on the phone: the next start shows the form, the name filled
		MainActivity next = open(MainActivity.class, new Intent().putExtra("from", "1"));
		assertEquals("13900000001", ((EditText) next.findViewById(R.id.et_name)).getText().toString());
		assertEquals("", ((EditText) next.findViewById(R.id.et_pwd)).getText().toString());
	}
}
