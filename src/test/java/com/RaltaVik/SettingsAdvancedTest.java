/*
 * Checks that AdvancedActivity's find-device entry only toasts while no band is connected. It then
 * checks that the vibration toggle, the anti-loss toggle and find device each send the connected
 * band the exact bytes asserted. SettingsTestSupport.reset in tearDown undoes the connection
 * between tests.
 */
package com.RaltaVik;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.band.Band;

@RunWith(RobolectricTestRunner.class)
public class SettingsAdvancedTest {

	@After
	public void tearDown() {
		SettingsTestSupport.reset();
	}

	@Test
	public void vibrationAntiLossAndFindDevice() throws Exception {
		AdvancedActivity advanced = Robolectric.buildActivity(AdvancedActivity.class).setup().get();
		// Tapped before connectBand, so it must toast that the device is not connected instead of
		// sending.
		advanced.findViewById(R.id.ll_ac_advanced_finddevice).performClick();
		assertEquals(advanced.getString(R.string.txt_device_not_conn), ShadowToast.getTextOfLatestToast());

		Band band = SettingsTestSupport.connectBand();
		advanced.findViewById(R.id.tb_vibration).performClick();
		// Each toggle is tapped once from its starting state, and the whole command is compared,
		// so a change in the payload length also fails.
		assertArrayEquals(new byte[] { 0x3A, 0 }, band.takeCommand(0x3A, 10000));
		advanced.findViewById(R.id.tb_fangdiuqi).performClick();
		assertArrayEquals(new byte[] { 0x15, 0 }, band.takeCommand(0x15, 10000));
		advanced.findViewById(R.id.ll_ac_advanced_finddevice).performClick();
		assertArrayEquals(new byte[] { 0x34 }, band.takeCommand(0x34, 10000));
	}
}
