/*
 * Sets a quiet period on PhoneCallActivity and sends a ringing phone-state broadcast. The band
 * must receive the caller's number only when the current hour lies outside that period. The test
 * then clears the local acBase preferences and reopens the screen, to show that the period comes
 * back from the service. The toasts "nothing saved yet", "saved" and "loaded" mark each step of
 * that exchange with the service, which is started for user code 13900000004.
 */
package com.RaltaVik;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.Dorvenor.Utils.GetFormatedDataUtil;
import com.Dorvenor.adapter.WheelView;

import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.band.Band;
import stubs.server.ServiceStandIn;

@RunWith(RobolectricTestRunner.class)
public class SettingsIncomingCallTest {

	private ServiceStandIn server;

	@After
	public void tearDown() {
		SettingsTestSupport.reset();
		server.stop();
	}

	@Test
	public void ringingCallReachesTheBandOnlyOutsideTheQuietPeriod() throws Exception {
		server = SettingsTestSupport.startServer("13900000004");
		Band band = SettingsTestSupport.connectBand();
		AdvancedActivity advanced = Robolectric.buildActivity(AdvancedActivity.class).setup().get();
		advanced.findViewById(R.id.ll_ac_advanced_laidiantongzhi).performClick();
		PhoneCallActivity phoneCall = SettingsTestSupport.next(advanced, PhoneCallActivity.class);
		SettingsTestSupport.waitForToast("nothing saved yet");
		// The hour is read once, so a test that crosses an hour boundary can see a period that no
		// longer holds the current time.
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

		// quiet from an hour ago to an hour from now
		setQuietPeriod(phoneCall, (hour + 23) % 24, (hour + 1) % 24);
		ring();
		// While inside the period, no 0x2a command may reach the band.
		SettingsTestSupport.assertNotSent(band, 0x2a);

		// quiet later on
		setQuietPeriod(phoneCall, (hour + 2) % 24, (hour + 3) % 24);
		ring();
		// The expected bytes come from the app's own encoder for the same number that the
		// broadcast carries.
		assertArrayEquals(GetFormatedDataUtil.getIncommingCallNumberData("13812345678"), band.takeCommand(0x2a, 10000));

		// the server keeps it
		phoneCall.getSharedPreferences("acBase", Context.MODE_PRIVATE).edit().clear().commit();
		PhoneCallActivity reopened = Robolectric.buildActivity(PhoneCallActivity.class).setup().get();
		SettingsTestSupport.waitForToast("loaded");
		// Times are whole hours because the minute wheel is always set to item 0; e.g. at hour 14
		// they show "16:00" and "17:00".
		assertEquals(String.format("%02d:00", (hour + 2) % 24),
				((TextView) reopened.findViewById(R.id.tv_start_time_phone)).getText().toString());
		assertEquals(String.format("%02d:00", (hour + 3) % 24),
				((TextView) reopened.findViewById(R.id.tv_end_time_phone)).getText().toString());
	}

	private static void setQuietPeriod(PhoneCallActivity phoneCall, int from, int to) throws Exception {
		pick(phoneCall, R.id.tv_start_time_phone, from);
		pick(phoneCall, R.id.tv_end_time_phone, to);
		// Waiting for "saved" makes sure the next ring sees the stored period.
		phoneCall.findViewById(R.id.phone_tongbu).performClick();
		SettingsTestSupport.waitForToast("saved");
	}

	private static void pick(PhoneCallActivity phoneCall, int id, int hour) {
		// The tap opens the time dialog; its hour wheel item is the hour itself.
		phoneCall.findViewById(id).performClick();
		((WheelView) SettingsTestSupport.dialog().findViewById(R.id.wv_clock_week_hour)).setCurrentItem(hour);
		((WheelView) SettingsTestSupport.dialog().findViewById(R.id.wv_clock_week_min)).setCurrentItem(0);
		SettingsTestSupport.confirm();
	}

	private static void ring() {
		// A ringing state and an incoming number, sent as the platform broadcast; the idle lets
		// the receiver run.
		Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		intent.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING);
		intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "13812345678");
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		SettingsTestSupport.idle();
	}
}
