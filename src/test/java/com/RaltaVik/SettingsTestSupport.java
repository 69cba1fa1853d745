package com.RaltaVik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;

import com.BelviDor.YundongActivity;
import com.Dorvenor.Utils.httpUtils.Constant;
import com.Dorvenor.sports.AccountTestSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stubs.band.Band;
import stubs.server.ServiceStandIn;

/** What the band settings tests share: the band and server stand-ins, moving between screens. */
public class SettingsTestSupport {

	/** A band stand-in, connected to the sport tab as DeviceScanActivity connects it. */
	public static Band connectBand() throws Exception {
		AccountTestSupport.stopCommandThread();
		YundongActivity.mConnected = false;
		Band band = new Band(RuntimeEnvironment.getApplication(), "XBand", "C0:FF:EE:00:00:08");
		YundongActivity yundong = Robolectric.buildActivity(YundongActivity.class).setup().get();
		yundong.ConnToDevice(band.getDevice());
		idle();
		assertTrue(YundongActivity.mConnected);
		assertNotNull(band.takeCommand(0x03, 10000));
		assertNotNull(band.takeCommand(0x32, 10000));
		idle();
		return band;
	}

	/**
	 * Checks that the band got no command starting with this byte: a marker queued behind all
	 * that was sent so far reaches the band first, as the command thread keeps the queue's order.
	 */
	public static void assertNotSent(Band band, int first) throws Exception {
		MyBaseActivity.putCommand(2, new byte[] { 0x7f });
		assertNotNull(band.takeCommand(0x7f, 10000));
		assertNull(band.takeCommand(first, 0));
	}

	/** The server stand-in, with a logged-in user. */
	public static ServiceStandIn startServer(String usCode) throws Exception {
		ServiceStandIn server = ServiceStandIn.start();
		System.setProperty("httpbase.path", server.getUrl());
		Constant.isLogIn = true;
		Constant.usCode = usCode;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		return server;
	}

	/** Lets the host play any sound, and gives the media players the app makes. */
	public static List<ShadowMediaPlayer> players() {
		final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo();
			}
		});
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			@Override
			public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
				players.add(shadow);
			}
		});
		return players;
	}

	public static void reset() {
		YundongActivity.mConnected = false;
		Constant.isLogIn = false;
		Constant.usCode = "";
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (server answers come from other threads). */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		AccountTestSupport.waitUntil(condition);
	}

	/** Waits for a toast, such as the server stand-in's answer shown by a screen. */
	public static void waitForToast(final String text) throws Exception {
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** The screen the app started from this one, checked and brought up. */
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** The wheel dialog that is showing. */
	public static Dialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	/** Confirms the wheel dialog that is showing. */
	public static void confirm() {
		dialog().findViewById(R.id.bt_confirm_dialog_my_alert).performClick();
		idle();
	}
}
