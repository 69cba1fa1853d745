/*
 * Covers the band's camera mode. Opening the camera entry from AdvancedActivity, or opening the
 * video screen directly, sends the band a command. The shutter button and the band's smart key
 * each save a picture and toast its path, and the smart key also starts and stops recording on the
 * video screen. Once the camera or video activity is destroyed, the same key starts a media player
 * instead. Each press is followed by SettingsTestSupport.idle so that posted work runs before
 * toasts and players are counted.
 */
package com.RaltaVik;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.RadioButton;

import com.BelviDor.PhotoActivity;
import com.BelviDor.TakePhotoActivity;
import com.BelviDor.VideoActivity;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import stubs.band.Band;

@RunWith(RobolectricTestRunner.class)
public class SettingsCameraTest {

	@After
	public void tearDown() {
		SettingsTestSupport.reset();
	}

	@Test
	public void cameraTakesPicturesByButtonAndSmartKeyAndVideoRecords() throws Exception {
		List<ShadowMediaPlayer> players = SettingsTestSupport.players();
		Band band = SettingsTestSupport.connectBand();
		AdvancedActivity advanced = Robolectric.buildActivity(AdvancedActivity.class).setup().get();
		advanced.findViewById(R.id.ll_ac_advanced_lanyaxiangji).performClick();
		PhotoActivity photo = SettingsTestSupport.next(advanced, PhotoActivity.class);
		// Opening PhotoActivity sends { 0x28, 1 } before the camera itself is started.
		assertArrayEquals(new byte[] { 0x28, 1 }, band.takeCommand(0x28, 10000));

		((RadioButton) photo.findViewById(R.id.rb_camera)).setChecked(true);
		// Checking the camera radio starts TakePhotoActivity; the test builds it from that intent
		// and keeps the controller so that it can destroy it later.
		ActivityController<TakePhotoActivity> camera = Robolectric.buildActivity(TakePhotoActivity.class,
				shadowOf(photo).getNextStartedActivity()).setup();
		camera.get().findViewById(R.id.startBtn).performClick();
		assertSaved(photo.getString(R.string.txt_success_and_picture_saved_at));
		int toasts = ShadowToast.shownToastCount();
		band.pressSmartKey();
		SettingsTestSupport.idle();
		// Inside the camera, a key press adds exactly one toast and starts no player.
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertSaved(photo.getString(R.string.txt_success_and_picture_saved_at));
		assertEquals(0, players.size());
		// Destroying the camera returns the smart key to ringing the phone.
		camera.pause().stop().destroy();

		// outside the camera the smart key rings the phone
		band.pressSmartKey();
		SettingsTestSupport.idle();
		assertEquals(1, players.size());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

		((RadioButton) photo.findViewById(R.id.rb_video)).setChecked(true);
		VideoActivity video = SettingsTestSupport.next(photo, VideoActivity.class);
		// The same button starts and then stops recording; the second toast gives the saved .mp4
		// path.
		video.findViewById(R.id.startVideoBtn).performClick();
		assertEquals(photo.getString(R.string.txt_video_start), ShadowToast.getTextOfLatestToast());
		video.findViewById(R.id.startVideoBtn).performClick();
		String saved = ShadowToast.getTextOfLatestToast();
		String prefix = photo.getString(R.string.txt_success_and_video_saved_at);
		assertTrue(saved, saved.startsWith(prefix) && saved.endsWith(".mp4"));
	}

	@Test
	public void smartKeyStartsAndStopsTheVideo() throws Exception {
		List<ShadowMediaPlayer> players = SettingsTestSupport.players();
		Band band = SettingsTestSupport.connectBand();
		ActivityController<VideoActivity> video = Robolectric.buildActivity(VideoActivity.class).setup();
		// Built directly, without PhotoActivity, the video screen sends the same { 0x28, 1 }
		// command.
		assertArrayEquals(new byte[] { 0x28, 1 }, band.takeCommand(0x28, 10000));
		String prefix = video.get().getString(R.string.txt_success_and_video_saved_at);
		int toasts = ShadowToast.shownToastCount();
		band.pressSmartKey();
		SettingsTestSupport.idle();
		assertEquals(video.get().getString(R.string.txt_video_start), ShadowToast.getTextOfLatestToast());
		band.pressSmartKey();
		SettingsTestSupport.idle();
		// Two presses, one start toast and one saved toast.
		assertEquals(toasts + 2, ShadowToast.shownToastCount());
		String saved = ShadowToast.getTextOfLatestToast();
		assertTrue(saved, saved.startsWith(prefix) && saved.endsWith(".mp4"));
		assertEquals(0, players.size());

		// After the video screen is destroyed, the key starts exactly one player.
		video.pause().stop().destroy();
		band.pressSmartKey();
		SettingsTestSupport.idle();
		assertEquals(1, players.size());
	}

	/** The latest toast tells of a picture saved, and the file is there. */
	private static void assertSaved(String prefix) {
		// Everything after prefix is taken as the file path, so the toast must end with the path.
		String toast = ShadowToast.getTextOfLatestToast();
		assertTrue(toast, toast.startsWith(prefix));
		assertTrue(new File(toast.substring(prefix.length())).exists());
	}
}
