/*
 * Opens LongTimeSittingActivity from AdvancedActivity and picks the start and end times with the
 * dialog's am/pm, hour and minute wheels. It then sets the sitting interval and checks the single
 * command that the sync button sends to the connected band.
 */
package com.RaltaVik;

import static org.junit.Assert.assertArrayEquals;

import com.BelviDor.LongTimeSittingActivity;
import com.Dorvenor.adapter.WheelView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.band.Band;

@RunWith(RobolectricTestRunner.class)
public class SettingsLongSittingTest {

	@After
	public void tearDown() {
		SettingsTestSupport.reset();
	}

	@Test
	public void longSittingAlertIsSyncedToTheBand() throws Exception {
		Band band = SettingsTestSupport.connectBand();
		AdvancedActivity advanced = Robolectric.buildActivity(AdvancedActivity.class).setup().get();
		advanced.findViewById(R.id.ll_ac_advanced_jiuzuotixing).performClick();
		LongTimeSittingActivity sitting = SettingsTestSupport.next(advanced, LongTimeSittingActivity.class);

		// The start is am/pm item 0 with hour 9; the end is item 1 with hour 6.
		pick(sitting, R.id.tv_start_time, 0, 9, 0);
		pick(sitting, R.id.tv_end_time, 1, 6, 0);
		// The interval dialog sets only the hour wheel, to item 1, and the minute wheel, to 0.
		sitting.findViewById(R.id.tv_sitting_minutes).performClick();
		((WheelView) SettingsTestSupport.dialog().findViewById(R.id.wv_clock_week_hour)).setCurrentItem(1);
		((WheelView) SettingsTestSupport.dialog().findViewById(R.id.wv_clock_week_min)).setCurrentItem(0);
		SettingsTestSupport.confirm();
		sitting.findViewById(R.id.tv_long_tongbu).performClick();

		// A start of 9 with item 0 appears as 9, and an end of 6 with item 1 appears as 18, so the
		// second am/pm item adds twelve hours.
		assertArrayEquals(new byte[] { 0x18, 1, 9, 0, 0, 18, 0, 0, 1, 0, 0 }, band.takeCommand(0x18, 10000));
	}

	/**
	 * ampm is the wheel item index, not an hour offset.
	 */
	private static void pick(LongTimeSittingActivity sitting, int id, int ampm, int hour, int minute) {
		sitting.findViewById(id).performClick();
		((WheelView) SettingsTestSupport.dialog().findViewById(R.id.wv_clock_week_am)).setCurrentItem(ampm);
		((WheelView) SettingsTestSupport.dialog().findViewById(R.id.wv_clock_week_hour)).setCurrentItem(hour);
		((WheelView) SettingsTestSupport.dialog().findViewById(R.id.wv_clock_week_min)).setCurrentItem(minute);
		SettingsTestSupport.confirm();
	}
}
