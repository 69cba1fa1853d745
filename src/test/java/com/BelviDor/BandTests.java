package com.BelviDor;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.Dorvenor.sports.AccountTestSupport;

import stubs.band.Band;

/** Shared steps of the band tests: a band stand-in, and connecting the sport tab to it. */
final class BandTests {

	static Band newBand() {
		AccountTestSupport.stopCommandThread();
		YundongActivity.mConnected = false;
		return new Band(RuntimeEnvironment.getApplication(), "XBand", "C0:FF:EE:00:00:01");
	}

	/** Connects as DeviceScanActivity does (ConnToDevice), and waits for the user info and battery answers. */
	static void connect(YundongActivity yundong, Band band) throws InterruptedException {
		yundong.ConnToDevice(band.getDevice());
		idle();
		assertTrue(YundongActivity.mConnected);
		assertNotNull(band.takeCommand(0x03, 10000));
		assertNotNull(band.takeCommand(0x32, 10000));
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
