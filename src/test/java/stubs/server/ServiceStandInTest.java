package stubs.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;

import com.Dorvenor.Utils.httpUtils.HttpDataUtil;
import com.Dorvenor.Utils.httpUtils.HttpReq;
import com.Dorvenor.Utils.httpUtils.StringUtil;

@RunWith(RobolectricTestRunner.class)
public class ServiceStandInTest {

	private ServiceStandIn server;
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		server = ServiceStandIn.start();
		System.setProperty("httpbase.path", server.getUrl());
		// A plain Activity is enough to serve as the context argument that requestWithoutNewThread
		// takes.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private JSONObject send(int code, Map<String, Object> content) throws Exception {
		return new JSONObject(HttpReq.requestWithoutNewThread(
				HttpDataUtil.getRequsetString(code, content), activity));
	}

	/**
	 * Arguments are read as key, value pairs: an odd count throws ArrayIndexOutOfBoundsException
	 * on the last key, and a repeated key keeps the later value.
	 */
	private Map<String, Object> map(Object... keysAndValues) {
		Map<String, Object> map = new HashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2)
			map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		return map;
	}

	@Test
	public void registersLogsInAndReadsUploadedRecordsBack() throws Exception {
		String pw = StringUtil.getMD5("secret1");
		assertEquals("ok", send(1001, map("usName", "runner", "usPassword", pw, "usCode", "13900000001")).get("Msgcode"));
		JSONObject login = send(1002, map("usCode", "13900000001", "usPassword", pw));
		assertEquals("ok", login.get("Msgcode"));
		assertEquals("runner", login.getJSONObject("Content").getString("usName"));
		JSONObject refused = send(1002, map("usCode", "13900000001", "usPassword", StringUtil.getMD5("secret2")));
		assertNotEquals("ok", refused.get("Msgcode"));
		assertEquals("wrong password", refused.getString("MsgContent"));

		// nothing stored yet: every local record is newer than the answer
		JSONObject since = send(1026, map("usCode", "13900000001", "rcType", "7"));
		// The expected value is Date(0) formatted in the default time zone, so outside UTC it is
		// not the text 1970-01-01 00:00:00.
		assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(0)),
				since.getJSONObject("Content").getString("rcBetimeMax"));

		// MineActivity's shape: values as strings, the detail list as a string
		List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
		records.add(map("usCode", "13900000001", "rcBetime", "2026-03-01 08:00:00", "rcEntime", "2026-03-01 08:10:00",
				"rcEnerger", "12.5", "rcTimes", "120", "rcTimelong", "10", "rcType", "7", "recordDetailList", "[]"));
		records.add(map("usCode", "13900000001", "rcBetime", "2026-03-03 19:30:00", "rcEntime", "2026-03-03 19:35:00",
				"rcEnerger", "5.0", "rcTimes", "60", "rcTimelong", "5", "rcType", "7", "recordDetailList", "[]"));
		// MyBaseActivity's shape: numbers, the detail list as an array
		List<Map<String, Object>> details = new ArrayList<Map<String, Object>>();
		details.add(map("tdDate", "2026-03-02", "tdRound", 2, "tdIndex", 1, "tdBetime", "2026-03-02 10:00:00", "tdEType", "15"));
		records.add(map("usCode", "13900000001", "rcBetime", "2026-03-02 10:00:00", "rcDate", "2026-03-02",
				"rcEnerger", 1.5, "rcTimes", 1, "rcTimelong", 0L, "rcType", 15, "recordDetailList", details));
		assertEquals("ok", send(1023, map("usCode", "13900000001", "RecordList", records)).get("Msgcode"));

		since = send(1026, map("usCode", "13900000001", "rcType", "7"));
		// Only the two rcType 7 records count here, and 19:30 on the 3rd is the later of them; the
		// rcType 15 record from the 2nd is left out.
		assertEquals("2026-03-03 19:30:00", since.getJSONObject("Content").getString("rcBetimeMax"));
		// Every day in the range gets an entry, so the 1st to the 3rd gives three, with the 2nd at
		// time 0; "time" carries rcTimes (120 and 60), not rcTimelong.
		JSONArray days = send(1028, map("usCode", "13900000001", "rcType", 7, "beDate", "2026-03-01", "enDate", "2026-03-03"))
				.getJSONObject("Content").getJSONArray("energeTimes");
		assertEquals(3, days.length());
		assertEquals(120, days.getJSONObject(0).get("time"));
		assertEquals(0, days.getJSONObject(1).get("time"));
		assertEquals(60, days.getJSONObject(2).get("time"));
		assertEquals(5.0, days.getJSONObject(2).getDouble("energe"), 0.001);
		assertEquals("2026-03-03", days.getJSONObject(2).getString("dateString"));
		JSONArray rounds = send(1043, map("usCode", "13900000001", "tdEType", 15, "beDate", "2026-03-01", "enDate", "2026-03-02"))
				.getJSONObject("Content").getJSONArray("dateRounds");
		// rounds is a string: "" on a day with no detail, and "2" on the 2nd from its one detail's
		// tdRound.
		assertEquals("", rounds.getJSONObject(0).getString("rounds"));
		assertEquals("2", rounds.getJSONObject(1).getString("rounds"));
	}
}
