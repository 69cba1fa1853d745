/*
 * Checks the profile across its whole path. Saving on the person screen stores it, sends it to the
 * band and shows the name on Mine. A camera photo becomes a round icon on Mine and is uploaded. On
 * a fresh login with emptied preferences, the icon is downloaded again from the server. The second
 * test saves profiles one after another, reopens the screen each time, and checks that the last
 * save reached the band and the server.
 */
package com.BelviDor;

import static com.Dorvenor.sports.AccountTestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.Dorvenor.Utils.httpUtils.Constant;
import com.Dorvenor.sports.MainActivity;
import com.Dorvenor.sports.MenuActivity;
import com.RaltaVik.R;

import java.io.File;
import java.util.concurrent.Callable;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.band.Band;
import stubs.server.ServiceStandIn;

/** The profile saved, shown again, by Mine and sent to the band; the icon shown round and given back by the server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {

	private ServiceStandIn server;

	@Before
	public void setUp() throws Exception {
		server = startServer();
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
		stopCommandThread();
		YundongActivity.mConnected = false;
	}

	/**
	 * Logs in with the account that logInWithBand registers and returns the menu screen that was
	 * opened.
	 */
	private MenuActivity logIn() throws Exception {
		MainActivity main = open(MainActivity.class, new Intent());
		type(main, R.id.et_name, "13900000004");
		type(main, R.id.et_pwd, "secret1");
		main.findViewById(R.id.bt_login).performClick();
		return open(MenuActivity.class, waitForStart(main, MenuActivity.class));
	}

	/** A registered user logged in, and a band connected to the sport tab. */
	private Band logInWithBand() throws Exception {
		// Registering goes through a bare activity, so no login screen is needed for it.
		register(Robolectric.buildActivity(Activity.class).setup().get(), "13900000004", "secret1");
		logIn();
		Band band = new Band(RuntimeEnvironment.getApplication(), "XBand", "C0:FF:EE:00:00:04");
		open(YundongActivity.class, new Intent()).ConnToDevice(band.getDevice());
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return YundongActivity.mConnected;
			}
		});
		return band;
	}

	@Test
	public void savesProfileAndIcon() throws Exception {
		Band band = logInWithBand();
		MineActivity mine = open(MineActivity.class, new Intent());
		mine.findViewById(R.id.tv_ac_mine_person).performClick();
		PersonActivity person = open(PersonActivity.class, waitForStart(mine, PersonActivity.class));
		type(person, R.id.et_person_name, "Bob");
		type(person, R.id.et_person_age, "41");
		type(person, R.id.et_person_tall, "180");
		type(person, R.id.et_person_weight, "80");
		type(person, R.id.et_person_bufa, "75");
		person.findViewById(R.id.tv_person_save).performClick();
		assertEquals("saved", waitForToast(ShadowToast.shownToastCount()));
		assertTrue(person.isFinishing());
		// The command sends the male flag, age, height, weight and stride in that order. 180 does
		// not fit a signed byte, so it needs the cast.
		assertArrayEquals(new byte[] { 2, 1, 41, (byte) 180, 80, 75 }, band.takeCommand(0x02, 10000));
		mine = open(MineActivity.class, new Intent());
		assertEquals("Bob", ((TextView) mine.findViewById(R.id.tv_ac_mine_person)).getText().toString());

		// the icon: camera, shown round on Mine, uploaded
		person = open(PersonActivity.class, new Intent());
		person.findViewById(R.id.iv_ac_personal_person).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_person_take_photo).performClick();
		Intent camera = shadowOf(person).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.BLUE);
		shadowOf(person).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		assertEquals("saved", waitForToast(ShadowToast.shownToastCount()));
		mine = open(MineActivity.class, new Intent());
		Bitmap shown = ((BitmapDrawable) ((ImageView) mine.findViewById(R.id.iv_ac_mine_person)).getDrawable()).getBitmap();
		// A transparent corner together with a blue centre shows that the square photo was cropped
		// to a circle.
		assertEquals(Color.TRANSPARENT, shown.getPixel(0, 0));
		assertBlue(shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));

		// another phone: the icon comes back from the server after logging in
		final SharedPreferences sp = mine.getSharedPreferences("acBase", Activity.MODE_PRIVATE);
		// Deleting the local file and clearing the preferences leaves the server as the only
		// source of the icon.
		assertTrue(new File(sp.getString("personIcon", "")).delete());
		sp.edit().clear().commit();
		logIn();
		// The download runs in the background after login, so the test waits for the preference to
		// name a file.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return sp.getString("personIcon", "").length() > 0;
			}
		});
		assertBlue(BitmapFactory.decodeFile(sp.getString("personIcon", "")).getPixel(10, 10));
	}

	@Test
	public void reopenedProfileShowsTheLastSavedOne() throws Exception {
		Band band = logInWithBand();
		// The connection's user-info request is taken off first, so that the later 0x02 waits only
		// see profile saves.
		assertNotNull(band.takeCommand(0x03, 10000));
		// nothing saved yet: the band's user info
		PersonActivity person = openProfile("30");
		// Each entry lists name, male ticked, age, height, weight and stride in the order shown()
		// builds them.
		String[] profiles = { "Ann,false,34,172,66,68", "Bob,true,41,180,80,75" };
		for (String profile : profiles) {
			String[] v = profile.split(",");
			type(person, R.id.et_person_name, v[0]);
			((CheckBox) person.findViewById(R.id.cb_person_man)).setChecked(Boolean.parseBoolean(v[1]));
			type(person, R.id.et_person_age, v[2]);
			type(person, R.id.et_person_tall, v[3]);
			type(person, R.id.et_person_weight, v[4]);
			type(person, R.id.et_person_bufa, v[5]);
			save(person);
			assertNotNull(band.takeCommand(0x02, 10000));
			// The screen is reopened and awaited on the age just saved, because the fields are
			// filled in after the screen opens.
			person = openProfile(v[2]);
			assertEquals(profile, shown(person));
		}
		save(person);
		// Saving again without changes sends the last profile, the male one, to the band again.
		assertArrayEquals(new byte[] { 2, 1, 41, (byte) 180, 80, 75 }, band.takeCommand(0x02, 10000));
		// Request 1005 reads the stored user back from the server; male comes back as "1" in
		// usSex.
		JSONObject saved = send(person, 1005, "usCode", "13900000004").getJSONObject("Content");
		assertEquals("Bob,1,41,180,80,75", saved.getString("usName") + "," + saved.getString("usSex") + ","
				+ saved.getString("usOld") + "," + saved.getString("usHigh") + "," + saved.getString("usWeight")
				+ "," + saved.getString("usFoot"));
	}

	/** Opens the profile and waits until it shows this age. */
	private PersonActivity openProfile(final String age) throws Exception {
		// Field values show up after the screen opens, so waiting on the age tells the caller when
		// the whole form is filled.
		final PersonActivity person = open(PersonActivity.class, new Intent());
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return age.equals(((TextView) person.findViewById(R.id.et_person_age)).getText().toString());
			}
		});
		return person;
	}

	private static void save(PersonActivity person) throws Exception {
		person.findViewById(R.id.tv_person_save).performClick();
		// The count of toasts before the wait is passed in, so only a toast shown after the click
		// can satisfy it.
		assertEquals("saved", waitForToast(ShadowToast.shownToastCount()));
	}

	/** name, male ticked, age, height, weight, stride as the profile shows them */
	private static String shown(PersonActivity person) {
		StringBuilder sb = new StringBuilder(((TextView) person.findViewById(R.id.et_person_name)).getText());
		sb.append(',').append(((CheckBox) person.findViewById(R.id.cb_person_man)).isChecked());
		for (int id : new int[] { R.id.et_person_age, R.id.et_person_tall, R.id.et_person_weight, R.id.et_person_bufa }) {
			sb.append(',').append(((TextView) person.findViewById(id)).getText());
		}
		return sb.toString();
	}

	private void assertBlue(int color) {
		// Blue above 200 with red and green below 50 accepts the scaled or rounded photo, whose
		// pixels need not be pure blue.
		assertTrue(Color.blue(color) > 200 && Color.red(color) < 50 && Color.green(color) < 50);
	}
}
