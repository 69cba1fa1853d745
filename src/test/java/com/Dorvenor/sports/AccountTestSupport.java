package com.Dorvenor.sports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import com.BelviDor.YundongActivity;
import com.Dorvenor.Utils.httpUtils.Constant;
import com.Dorvenor.Utils.httpUtils.HttpDataUtil;
import com.Dorvenor.Utils.httpUtils.HttpReq;
import com.Dorvenor.Utils.httpUtils.StringUtil;
import com.RaltaVik.MyBaseActivity;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ServiceStandIn;

/** What the account tests share: the server stand-in, a clean session, waiting for the app. */
public class AccountTestSupport {

	public static ServiceStandIn startServer() throws Exception {
		stopCommandThread();
		ServiceStandIn server = ServiceStandIn.start();
		System.setProperty("httpbase.path", server.getUrl());
		// statics outlive a test in Robolectric's sandbox
		Constant.usCode = "";
		Constant.usName = "";
		Constant.isLogIn = false;
		Constant.getNewIcon = false;
		Constant.logInInit = false;
		MyBaseActivity.equipType = 7;
		YundongActivity.mConnected = false;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		return server;
	}

	/**
	 * Ends the band's command thread, empties its queue and drops the band's link (statics of
	 * MyBaseActivity and YundongActivity that outlive a test): a history sync leaves commands that
	 * wait 15 s each, which would hold up the next test's commands. The next YundongActivity starts
	 * a new thread.
	 */
	public static void stopCommandThread() {
		try {
			Field field = MyBaseActivity.class.getDeclaredField("commandThread");
			field.setAccessible(true);
			Thread thread = (Thread) field.get(null);
			if (thread != null) {
				thread.interrupt();
				thread.join(2000);
				field.set(null, null);
			}
			Field commands = MyBaseActivity.class.getDeclaredField("commands");
			commands.setAccessible(true);
			((java.util.Collection<?>) commands.get(null)).clear();
			Field link = YundongActivity.class.getDeclaredField("mBluetoothLeService");
			link.setAccessible(true);
			link.set(null, null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Sends one request through the app's HttpReq and gives back the answer. */
	public static JSONObject send(Activity activity, int code, Object... keysAndValues) throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return new JSONObject(HttpReq.requestWithoutNewThread(HttpDataUtil.getRequsetString(code, map), activity));
	}

	/** Registers an account on the server stand-in as RegisterActivity does. */
	public static void register(Activity activity, String usCode, String pw) throws Exception {
		assertEquals("ok", send(activity, 1001, "usName", "runner", "usCode", usCode,
				"usPassword", StringUtil.getMD5(pw)).get("Msgcode"));
	}

	/** Runs the main looper until the condition holds (answers come from the HTTP threads). */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			Thread.sleep(20);
		}
	}

	/** Waits for the next screen the app starts and checks which it is. */
	public static Intent waitForStart(final Activity from, Class<?> expected) throws Exception {
		final Intent[] started = new Intent[1];
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				started[0] = shadowOf(from).getNextStartedActivity();
				return started[0] != null;
			}
		});
		assertEquals(expected.getName(), started[0].getComponent().getClassName());
		return started[0];
	}

	/** Waits for a new toast and gives back its text. */
	public static String waitForToast(final int countBefore) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.shownToastCount() > countBefore;
			}
		});
		return ShadowToast.getTextOfLatestToast();
	}

	public static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}
}
