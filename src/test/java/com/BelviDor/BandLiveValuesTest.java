/*
 * Checks that live values the band pushes show up on the sport tab's screens. The badminton screen
 * shows swing speed, count, calories and duration; after the band type changes and the activity
 * resumes, the step screen shows steps, time, distance and calories. setUser supplies the weight
 * (72 kg) and stride (80 cm) used in those sums.
 */
package com.BelviDor;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.RaltaVik.MyBaseActivity;
import com.RaltaVik.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.band.Band;

@RunWith(RobolectricTestRunner.class)
public class BandLiveValuesTest {

	/**
	 * Kept as a field so that text() can read views from whichever activity the test built.
	 */
	private YundongActivity yundong;

	@After
	public void tearDown() {
		YundongActivity.mConnected = false;
	}

	private String text(int id) {
		return ((TextView) yundong.findViewById(id)).getText().toString();
	}

	@Test
	public void badmintonAndStepTabsShowWhatTheBandSends() throws Exception {
		MyBaseActivity.equipType = 15;
		Band band = BandTests.newBand();
		band.setUser(1, 30, 180, 72, 80);
		ActivityController<YundongActivity> controller = Robolectric.buildActivity(YundongActivity.class).setup();
		yundong = controller.get();
		BandTests.connect(yundong, band);

		// The last argument is seconds: 300 s is shown as 00:05:00.
		band.racket(2, 35, 120, 300);
		assertEquals("120", text(R.id.tv_fragment_badmin_paisu));
		assertEquals("35", text(R.id.tv_fragment_badmin_count));
		assertEquals("21.0", text(R.id.tv_fragment_badmin_qianka)); // 35 hits * 0.5 kcal * 72 / 60 kg
		assertEquals("00:05:00", text(R.id.tv_fragment_badmin_shichang));

		// the wrist band: the tab shows the step screen after the band type changes
		MyBaseActivity.equipType = 5;
		// Pausing and resuming makes the tab read the new equipType and switch to the step screen.
		// The idle that follows runs the posted UI work.
		controller.pause().resume();
		BandTests.idle();
		band.walk(1000, 12);
		assertEquals("1000", text(R.id.tv_fragment_step_counts));
		// The second walk argument is minutes: 12 becomes 00:12:00.
		assertEquals("00:12:00", text(R.id.tv_fragment_step_timelength));
		assertEquals("0.8", text(R.id.tv_fragment_step_distance)); // 1000 steps of 80 cm
		assertEquals("48.0", text(R.id.tv_fragment_step_calory)); // 1000 * 0.04 * 72 / 60
		// The running step count is also kept statically on the activity, not only in the view.
		assertEquals(1000, YundongActivity.getCuStep());
	}
}
