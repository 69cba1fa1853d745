/*
 * Checks the Mine settings on a real login with a connected rope band. Language and lighting
 * choices are sent to the band as two-byte commands. About shows the app's version. Change-device
 * refuses while the band is connected and switches type after a disconnect. Logout returns to the
 * login screen and clears the logged-in flag. The server is started in each setup; the command
 * thread and the connected flag are reset in each teardown.
 */
package com.BelviDor;

import static com.Dorvenor.sports.AccountTestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.Dorvenor.Utils.httpUtils.Constant;
import com.Dorvenor.sports.MainActivity;
import com.Dorvenor.sports.MenuActivity;
import com.RaltaVik.MyBaseActivity;
import com.RaltaVik.R;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.band.Band;
import stubs.server.ServiceStandIn;

/** Mine → language and rope lighting to the band, about, change device, logout. */
@RunWith(RobolectricTestRunner.class)
public class MineSettingsTest {

	private ServiceStandIn server;

	@Before
	public void setUp() throws Exception {
		server = startServer();
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
		// The command thread and the static connected flag outlive the activities, so both are
		// cleared here for the next test.
		stopCommandThread();
		YundongActivity.mConnected = false;
	}

	@Test
	public void settingsReachTheBandAndLogoutReturnsToLogin() throws Exception {
		MainActivity main = open(MainActivity.class, new Intent());
		register(main, "13900000008", "secret1");
		type(main, R.id.et_name, "13900000008");
		type(main, R.id.et_pwd, "secret1");
		main.findViewById(R.id.bt_login).performClick();
		waitForStart(main, MenuActivity.class);
		Band band = new Band(RuntimeEnvironment.getApplication(), "XRope", "C0:FF:EE:00:00:08");
		YundongActivity yundong = open(YundongActivity.class, new Intent());
		MineActivity mine = open(MineActivity.class, new Intent());
		// The connection is made from the sport tab, which is how the Mine screen reaches the
		// band.
		yundong.ConnToDevice(band.getDevice());
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return YundongActivity.mConnected;
			}
		});

		mine.findViewById(R.id.rb_ac_mine_english).performClick();
		// The language command carries a value of 2 for English.
		assertArrayEquals(new byte[] { 0x35, 2 }, band.takeCommand(0x35, 10000));
		mine.findViewById(R.id.rb_ac_mine_slow).performClick();
		// The lighting command carries a value of 1 for the slow choice.
		assertArrayEquals(new byte[] { 0x45, 1 }, band.takeCommand(0x45, 10000));

		mine.findViewById(R.id.ll_mine_guanyuwomen).performClick();
		AboutMineActivity about = open(AboutMineActivity.class, waitForStart(mine, AboutMineActivity.class));
		String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
		// The about text has to end with V followed by the versionName taken from the package
		// manager.
		assertTrue(((TextView) about.findViewById(R.id.tv_jieshao_1)).getText().toString().endsWith("V" + version));

		// the band type is not changed while connected
		ChangeDeviceActivity change = open(ChangeDeviceActivity.class, new Intent());
		ListView list = (ListView) change.findViewById(R.id.lv_ac_change_device);
		shadowOf(list).performItemClick(0);
		assertEquals(change.getString(R.string.txt_please_disconn_device_first), ShadowToast.getTextOfLatestToast());
		// The refused change leaves the rope type, 7, in place.
		assertEquals(7, MyBaseActivity.equipType);
		yundong.DisConnToDevice();
		shadowOf(list).performItemClick(0);
		// After the disconnect, row 0 takes effect and gives the badminton type, 15.
		assertEquals(15, MyBaseActivity.equipType);
		assertEquals(change.getString(R.string.txt_badmin),
				((TextView) change.findViewById(R.id.tv_ac_change_device_name)).getText().toString());

		mine.findViewById(R.id.tv_ac_mine_exit).performClick();
		waitForStart(mine, MainActivity.class);
		assertFalse(Constant.isLogIn);
	}
}
