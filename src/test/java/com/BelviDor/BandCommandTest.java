/*
 * Checks band commands in both directions. A click on the advanced screen's find-device row must
 * reach the band, and the band's smart-key press must come back to the app as a broadcast. The
 * sport tab is created and connected first, because that is where commands to the band go out.
 */
package com.BelviDor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.RaltaVik.AdvancedActivity;
import com.RaltaVik.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubs.band.Band;

@RunWith(RobolectricTestRunner.class)
public class BandCommandTest {

	@After
	public void tearDown() {
		// The connected flag is static and outlives the activity, so it is cleared here; otherwise
		// the next test would start out connected.
		YundongActivity.mConnected = false;
	}

	@Test
	public void findDeviceInAdvancedReachesTheBand() throws Exception {
		Band band = BandTests.newBand();
		YundongActivity yundong = Robolectric.buildActivity(YundongActivity.class).setup().get();
		BandTests.connect(yundong, band);

		// The advanced screen is built only after the connection exists, so its click finds a link
		// to send on.
		AdvancedActivity advanced = Robolectric.buildActivity(AdvancedActivity.class).setup().get();
		advanced.findViewById(R.id.ll_ac_advanced_finddevice).performClick();

		// The find-device command reaches the band as a single byte that matches its own command
		// code.
		assertArrayEquals(new byte[] { 0x34 }, band.takeCommand(0x34, 10000));

		// and the other way: the band's smart key reaches the find-phone and camera broadcast
		band.pressSmartKey();
		// Only the last broadcast is checked, because the connection may have sent broadcasts of
		// its own earlier in the run.
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals(PhotoActivity.TAKE_PHOTO_ACTION, sent.get(sent.size() - 1).getAction());
	}
}
