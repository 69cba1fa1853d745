package com.RaltaVik;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TextView;

import com.Dorvenor.adapter.WheelView;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.band.Band;
import stubs.server.ServiceStandIn;

@RunWith(RobolectricTestRunner.class)
public class SettingsSleepTest {

	private ServiceStandIn server;

	@After
	public void tearDown() {
		// Clears the static connection and login flags that startServer and connectBand set, so
		// the next test starts disconnected and logged out.
		SettingsTestSupport.reset();
		server.stop();
	}

	@Test
	public void sleepHoursGoToTheBandAndTheServer() throws Exception {
		server = SettingsTestSupport.startServer("13900000003");
		Band band = SettingsTestSupport.connectBand();
		AdvancedActivity advanced = Robolectric.buildActivity(AdvancedActivity.class).setup().get();
		advanced.findViewById(R.id.ll_ac_advanced_sleep).performClick();
		SleepingActivity sleeping = SettingsTestSupport.next(advanced, SleepingActivity.class);
		SettingsTestSupport.waitForToast("nothing saved yet");

		pick(sleeping, R.id.tv_start_time, 1, 11, 0);
		pick(sleeping, R.id.tv_end_time, 0, 7, 0);
		sleeping.findViewById(R.id.tv_sleep_sync).performClick();
		// The start pick (item 1 on the am/pm wheel, 11 on the hour wheel) arrives as 23 and the
		// end pick (0, 7) as 7, so the band gets hours on a 24-hour clock.
		assertArrayEquals(new byte[] { 0x0A, 1, 23, 0, 0, 7, 0, 0 }, band.takeCommand(0x0A, 10000));
		SettingsTestSupport.waitForToast("saved");

		// shown again from the server, not from this phone's settings
		sleeping.getSharedPreferences("acBase", Context.MODE_PRIVATE).edit().clear().commit();
		SleepingActivity reopened = Robolectric.buildActivity(SleepingActivity.class).setup().get();
		SettingsTestSupport.waitForToast("loaded");
		assertEquals("11:00pm", ((TextView) reopened.findViewById(R.id.tv_start_time)).getText().toString());
		assertEquals("07:00am", ((TextView) reopened.findViewById(R.id.tv_end_time)).getText().toString());
	}

	/**
	 * Wheel positions are item indexes, not labels; the final assertions show that item 1 of the
	 * am/pm wheel reads as pm.
	 */
	private static void pick(SleepingActivity sleeping, int id, int ampm, int hour, int minute) {
		sleeping.findViewById(id).performClick();
		((WheelView) SettingsTestSupport.dialog().findViewById(R.id.wv_clock_week_am)).setCurrentItem(ampm);
		((WheelView) SettingsTestSupport.dialog().findViewById(R.id.wv_clock_week_hour)).setCurrentItem(hour);
		((WheelView) SettingsTestSupport.dialog().findViewById(R.id.wv_clock_week_min)).setCurrentItem(minute);
		SettingsTestSupport.confirm();
	}
}
