/*
 * Checks the map tab. It must show live steps from the band, and build a walk from GPS fixes:
 * distance, speed, time and a drawn track. The sport tab connects the band first, then the map tab
 * is built, and fixes are fed through the shadowed location manager. The track is found by
 * counting strongly blue, low-red pixels drawn by the map view.
 */
package com.BelviDor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.RaltaVik.MyBaseActivity;
import com.RaltaVik.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLocationManager;

import stubs.band.Band;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapTabTest {

	private BaiduMapActivity map;

	@After
	public void tearDown() {
		YundongActivity.mConnected = false;
	}

	private String text(int id) {
		return ((TextView) map.findViewById(id)).getText().toString();
	}

	/**
	 * Wall time and elapsed time both grow by the same number of seconds, so a fix taken later is
	 * also newer on both clocks.
	 */
	private Location fix(double lat, double lng, long seconds) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setTime(1700000000000L + seconds * 1000);
		location.setElapsedRealtimeNanos(seconds * 1000000000L);
		return location;
	}

	/** Pixels of the track's colour that the map view draws. */
	private int trackPixels() {
		View mapView = map.findViewById(R.id.bmapView);
		// The bitmap is the map view's own size, so every pixel of the drawn view is counted.
		Bitmap bitmap = Bitmap.createBitmap(mapView.getWidth(), mapView.getHeight(), Bitmap.Config.ARGB_8888);
		mapView.draw(new Canvas(bitmap));
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		int n = 0;
		for (int c : pixels) {
			// Only pixels with blue above 200 and red below 80 count as track, so map tiles and
			// labels of other colours do not add to the count.
			if (Color.blue(c) > 200 && Color.red(c) < 80) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void mapTabShowsLiveStepsAndTheWalkFromTheFixes() throws Exception {
		MyBaseActivity.equipType = 5;
		Band band = BandTests.newBand();
		// the sport tab connects the band, then the map tab opens; MenuActivity's tab host starts no
		// tab activities under Robolectric (its LocalActivityManager gives null), so both are built here
		BandTests.connect(Robolectric.buildActivity(YundongActivity.class).setup().get(), band);
		map = Robolectric.buildActivity(BaiduMapActivity.class).setup().get();

		band.walk(1200, 10);
		// Steps reach the map tab through posted UI work, so one second of looper time is let pass
		// before reading.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("1200", text(R.id.tv_map_step));

		ShadowLocationManager locations = shadowOf((LocationManager) map.getSystemService(Context.LOCATION_SERVICE));
		locations.simulateLocation(fix(31.2300, 121.4700, 10));
		BandTests.idle();
		assertEquals(0, trackPixels()); // one fix: no track yet
		// 0.0009 deg north (about 100 m), then 0.001 deg east (about 95 m), two minutes in all
		locations.simulateLocation(fix(31.2309, 121.4700, 70));
		locations.simulateLocation(fix(31.2309, 121.4710, 130));
		BandTests.idle();
		// About 100 m plus 95 m gives 0.195 km, shown rounded to two places as 0.20.
		assertEquals("0.20", text(R.id.tv_juli_map));
		// 0.195 km over the 120 s from the first fix (10) to the last (130) is 0.195 / (2/60) =
		// 5.85 km/h, shown as 5.9.
		assertEquals("5.9", text(R.id.tv_sudu));
		assertEquals("00:02:00", text(R.id.tv_time_map));
		// Once there are three fixes, the line drawn between them covers more than 100 track
		// pixels.
		assertTrue(trackPixels() > 100);
	}
}
