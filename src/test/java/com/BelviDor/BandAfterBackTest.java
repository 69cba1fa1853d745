/*
 * A Robolectric test. It registers and logs in against the server from startServer, builds the
 * menu's sport and Mine tabs, and then goes from Mine to the device scan. There it picks an
 * advertising band and confirms, waits for the connection, and expects three commands. Pressing
 * Back on the scan screen starts a new menu. The tabs built from that new menu must still send
 * commands to the band and show its jump count.
 */
package com.BelviDor;

import static com.Dorvenor.sports.AccountTestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.Dorvenor.bluetooth.DeviceScanActivity;
import com.Dorvenor.sports.MainActivity;
import com.Dorvenor.sports.MenuActivity;
import com.RaltaVik.R;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.band.Band;
import stubs.server.ServiceStandIn;

/** The band stays reachable from the tab screen that the device screen's Back starts. */
@RunWith(RobolectricTestRunner.class)
public class BandAfterBackTest {

	private ServiceStandIn server;

	@After
	public void tearDown() throws Exception {
		// Stops the server and the command thread, and clears the static connected flag so the
		// next test starts disconnected.
		server.stop();
		stopCommandThread();
		YundongActivity.mConnected = false;
	}

	/** The sport and Mine tabs, each built from the intent of the tab its radio button chose. */
	private static Object[] tabs(MenuActivity menu) throws Exception {
		// The buttons and classes are paired by index: sport first, then Mine.
		int[] buttons = { R.id.rb_yundong, R.id.rb_mine };
		Class<?>[] classes = { YundongActivity.class, MineActivity.class };
		Object[] tabs = new Object[2];
		for (int i = 0; i < 2; i++) {
			menu.findViewById(buttons[i]).performClick();
			// Checks that the tab chosen by the button points at the expected activity; open then
			// builds that activity from the same intent.
			Intent content = shadowOf(shadowOf(menu.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
			assertEquals(classes[i].getName(), content.getComponent().getClassName());
			tabs[i] = open(classes[i].asSubclass(android.app.Activity.class), content);
		}
		return tabs;
	}

	@Test
	public void newTabsReachTheBandAfterTheDeviceScreensBack() throws Exception {
		server = startServer();
		MainActivity login = open(MainActivity.class, new Intent());
		// The account must exist on the server before the login click.
		register(login, "13900000013", "secret1");
		type(login, R.id.et_name, "13900000013");
		type(login, R.id.et_pwd, "secret1");
		login.findViewById(R.id.bt_login).performClick();
		// waitForStart returns the intent that the login screen used to start the menu.
		Object[] tabs = tabs(open(MenuActivity.class, waitForStart(login, MenuActivity.class)));
		Band band = new Band(RuntimeEnvironment.getApplication(), "XRope", "C0:FF:EE:00:00:13");

		MineActivity mine = (MineActivity) tabs[1];
		mine.findViewById(R.id.ll_mine_shebeitongbu).performClick();
		DeviceScanActivity scan = open(DeviceScanActivity.class, waitForStart(mine, DeviceScanActivity.class));
		band.advertise(-60);
		// Runs the queued work so that the advertisement reaches the scan list.
		BandTests.idle();
		// Taps the first listed device; the confirm dialog's positive button starts the
		// connection.
		shadowOf((ListView) scan.findViewById(R.id.lv_ac_device_cu_devices)).performItemClick(0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Polls the static flag until the connection is up.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return YundongActivity.mConnected;
			}
		});
		// The connection must be followed by a command with each of these three codes; a null from
		// takeCommand fails the test.
		assertNotNull(band.takeCommand(0x04, 10000));
		assertNotNull(band.takeCommand(0x03, 10000));
		assertNotNull(band.takeCommand(0x32, 10000));

		// Back from the scan screen must start a new MenuActivity; its tabs replace the earlier
		// ones.
		scan.onBackPressed();
		tabs = tabs(open(MenuActivity.class, waitForStart(scan, MenuActivity.class)));
		mine = (MineActivity) tabs[1];
		mine.findViewById(R.id.rb_ac_mine_english).performClick();
		// The whole command is compared, not just its first byte.
		assertArrayEquals(new byte[] { 0x35, 2 }, band.takeCommand(0x35, 10000));
		mine.findViewById(R.id.rb_ac_mine_slow).performClick();
		assertArrayEquals(new byte[] { 0x45, 1 }, band.takeCommand(0x45, 10000));
		// The band reports 30 jumps, and the new sport tab must show "30".
		band.jump(30, 10);
		BandTests.idle();
		assertEquals("30", ((TextView) ((YundongActivity) tabs[0]).findViewById(R.id.tv_fragment_rop_counts)).getText().toString());
	}
}
