/*
 * Drives the app from its launcher intent through the splash, registration, login and the four
 * tabs. The service that startServer returns answers these requests. It then opens every screen
 * reachable from the first tab, the third tab and the advanced settings. Each step builds the next
 * activity from the intent the previous one started, using the shared helpers open, waitForStart
 * and type. The steps therefore follow the app's own navigation order.
 */
package com.Dorvenor.sports;

import static com.Dorvenor.sports.AccountTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.BelviDor.WelcomActivity;
import com.RaltaVik.R;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.ServiceStandIn;

/** From the launcher: splash, login, the four tabs, and every screen that Mine and Advanced open. */
@RunWith(RobolectricTestRunner.class)
public class AppJoinTest {

	/**
	 * Set inside the test rather than in a setup method; tearDown stops whatever the test started.
	 */
	private ServiceStandIn server;

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void startsLogsInAndOpensEveryTabAndScreen() throws Exception {
		server = startServer();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.RaltaVik");
		// The package's launcher entry must resolve to the splash screen; the same launch intent
		// builds both splash instances below.
		assertEquals(WelcomActivity.class.getName(), launch.getComponent().getClassName());
		// back on the splash: the login does not open after all
		WelcomActivity left = open(WelcomActivity.class, launch);
		// Backing out of the first splash, then idling the main looper for five seconds, gives any
		// posted navigation the chance to run; none may start.
		left.onBackPressed();
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertNull(shadowOf(left).getNextStartedActivity());
		WelcomActivity splash = open(WelcomActivity.class, launch);
		// Creates the account on the service before the login screen appears, so the later login
		// has a user to match.
		register(splash, "13900000009", "secret1");
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		// The idle above lets the second splash move on; waitForStart hands back the intent it
		// started, which must name the login screen.
		MainActivity login = open(MainActivity.class, waitForStart(splash, MainActivity.class));
		type(login, R.id.et_name, "13900000009");
		type(login, R.id.et_pwd, "secret1");
		login.findViewById(R.id.bt_login).performClick();
		MenuActivity menu = open(MenuActivity.class, waitForStart(login, MenuActivity.class));

		// Robolectric's TabHost keeps the tabs' intents and does not host them: each tab's
		// activity is built from the intent of the tab that the radio button chose
		int[] tabs = { R.id.rb_yundong, R.id.rb_history, R.id.rb_mine, R.id.rb_map };
		int[] shown = { R.id.fl_yundong_ac_container, R.id.fl_history_ac_container,
				R.id.ll_mine_mubiao, R.id.bmapView };
		Activity[] tab = new Activity[tabs.length];
		for (int i = 0; i < tabs.length; i++) {
			menu.findViewById(tabs[i]).performClick();
			// Tags follow radio-button order from "1": clicking tabs[i] must select tag i + 1,
			// e.g. rb_mine at index 2 selects "3".
			assertEquals(String.valueOf(i + 1), menu.getTabHost().getCurrentTabTag());
			// The current tab spec's content intent names the activity class, which the test
			// builds itself.
			Intent content = shadowOf(shadowOf(menu.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
			tab[i] = open(Class.forName(content.getComponent().getClassName()).asSubclass(Activity.class), content);
			// Each tab must show the view listed at the same index in shown.
			assertTrue(tab[i].findViewById(shown[i]).isShown());
		}
		openEach(tab[0], R.id.iv_yundong_ac_cu_device);
		openEach(tab[2], R.id.iv_ac_mine_person, R.id.ll_mine_shebeitongbu, R.id.ll_mine_mubiao,
				R.id.ll_mine_naozhongtixing, R.id.ll_mine_task, R.id.ll_mine_guanyuwomen);
		// The advanced settings screen is kept so that its own entries can be opened from it.
		Activity advanced = openEach(tab[2], R.id.ll_ac_mine_advanced_settings);
		openEach(advanced, R.id.ll_ac_advanced_sleep, R.id.ll_ac_advanced_laidiantongzhi,
				R.id.ll_ac_advanced_jiuzuotixing, R.id.ll_ac_advanced_lanyaxiangji);
	}

	/** Taps each view, opens the screen it starts and checks that it shows; gives back the last. */
	private Activity openEach(Activity from, int... ids) throws Exception {
		// Stays null when no ids are passed.
		Activity screen = null;
		for (int id : ids) {
			from.findViewById(id).performClick();
			// Pops the next started intent from the application-level queue; assertNotNull fails
			// if the tap started nothing.
			Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertNotNull(started);
			// setup takes the activity through create, start and resume, so its content view is
			// attached before it is checked.
			screen = Robolectric.buildActivity(
					Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started)
					.setup().get();
			View content = screen.findViewById(android.R.id.content);
			// The started class name is the failure message, naming the screen whose content is
			// not shown.
			assertTrue(started.getComponent().getClassName(), content.isShown());
		}
		return screen;
	}
}
