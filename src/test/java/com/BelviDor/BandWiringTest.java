/*
 * Checks two pieces of wiring. A scan stops by itself after a timeout and the scan button can
 * start it again; and a band type chosen on the change-device screen is stored and read back at
 * the next start.
 */
package com.BelviDor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.Dorvenor.bluetooth.DeviceScanActivity;
import com.RaltaVik.MyBaseActivity;
import com.RaltaVik.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BandWiringTest {

	@Test
	public void scanButtonStartsANewScanAfterTheTimedStop() {
		BandTests.newBand();
		DeviceScanActivity scan = Robolectric.buildActivity(DeviceScanActivity.class).setup().get();
		TextView button = (TextView) scan.findViewById(R.id.tv_scan_bluetooth);
		// A new scan screen starts scanning at once, so the button already offers to stop.
		assertEquals(scan.getString(R.string.txt_stop_scan), button.getText().toString());

		// Moving the main looper 11 s forward runs the timed stop, and the button text goes back
		// to offering a start.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		assertEquals(scan.getString(R.string.txt_start_scan), button.getText().toString());
		button.performClick();
		assertEquals(scan.getString(R.string.txt_stop_scan), button.getText().toString());
	}

	@Test
	public void chosenBandTypeIsSavedAndReadAtTheNextStart() {
		// The change-device screen refuses to change the type while connected, so the flag is
		// cleared first.
		YundongActivity.mConnected = false;
		MyBaseActivity.equipType = 5;
		ChangeDeviceActivity change = Robolectric.buildActivity(ChangeDeviceActivity.class).setup().get();
		shadowOf((ListView) change.findViewById(R.id.lv_ac_change_device)).performItemClick(3);
		// Row 3 maps to type 7, which is written under "equipType" in the "acBase" preferences.
		assertEquals(7, RuntimeEnvironment.getApplication().getSharedPreferences("acBase", Context.MODE_PRIVATE).getInt("equipType", 0));

		// The static is reset so that the next check can only pass if the welcome screen reads the
		// stored value.
		MyBaseActivity.equipType = 5;
		Robolectric.buildActivity(WelcomActivity.class).setup();
		assertEquals(7, MyBaseActivity.equipType);
	}
}
