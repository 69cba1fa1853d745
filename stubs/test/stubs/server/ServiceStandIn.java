/*
 * Stand-in for the app's HTTP service (the address in HttpBase, set by the system property
 * "httpbase.path"). It takes the POSTed envelope {Token, Source, Content, Key} that HttpDataUtil
 * builds, checks Key = MD5(token + Content) and answers {Msgcode, MsgContent, Content} from what
 * earlier requests stored, in memory.
 * Request codes: 1001 register, 1002 login, 1003 reset password, 1004 / 1005 save / load profile,
 * 1007 / 1009 target, 1012 / 1013 sleep setting, 1014 / 1015 incoming-call setting,
 * 1041 / 1042 save / load icon, 1023 sport records, 1026 newest sport record, 1027 / 1028 / 1029
 * day / range / year sums, 1031 sleep records, 1035 newest sleep record, 1040 round detail,
 * 1043 rounds per day, 1044 sleep per day.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceStandIn implements HttpHandler
{
	private static final String TOKEN = "YOUR_API_TOKEN";
	/** a load request code and the save request code whose Content it gives back */
	private static final int[][] LOAD_SAVE = { { 1005, 1004 }, { 1009, 1007 },
			{ 1013, 1012 }, { 1015, 1014 }, { 1042, 1041 } };

	private final HttpServer server;
	private final Map<String, JSONObject> users = new HashMap<String, JSONObject>();
	/** the Content of the last save, by "saveCode/usCode" */
	private final Map<String, JSONObject> saved = new HashMap<String, JSONObject>();
	private final Map<String, List<JSONObject>> records = new HashMap<String, List<JSONObject>>();
	private final Map<String, List<JSONObject>> sleeps = new HashMap<String, List<JSONObject>>();

	private ServiceStandIn(int port) throws IOException
	{
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/interFaceUserAction", this);
		server.start();
	}

	/**
	 * Starts on a free loopback port, or on the port that "httpbase.path" already names: HttpBase
	 * reads the property once per run, so a later stand-in in the same run must answer there.
	 */
	public static ServiceStandIn start() throws IOException
	{
		String path = System.getProperty("httpbase.path", "");
		return new ServiceStandIn(path.startsWith("http://127.0.0.1:") ? new URL(path).getPort() : 0);
	}

	/** The address to give HttpBase as "httpbase.path". */
	public String getUrl()
	{
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/interFaceUserAction";
	}

	public void stop()
	{
		server.stop(0);
	}

	/** Runs by itself on the port given (default: a free one) until stopped. */
	public static void main(String[] args) throws IOException
	{
		ServiceStandIn s = new ServiceStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("-Dhttpbase.path=" + s.getUrl());
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException
	{
		JSONObject answer;
		try
		{
			JSONObject envelope = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
			String content = envelope.getString("Content");
			if (!md5(TOKEN + content).equals(envelope.optString("Key")))
				answer = answer("keyError", "the request's key does not match", null);
			else
				synchronized (this)
				{
					answer = answer(envelope.getInt("Source"), new JSONObject(content));
				}
		} catch (Exception e)
		{
			answer = answer("error", "bad request: " + e, null);
		}
		byte[] bytes = answer.toString().getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/html;charset=UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private JSONObject answer(int source, JSONObject c) throws Exception
	{
		String usCode = c.optString("usCode");
		JSONObject user = users.get(usCode);
		JSONObject content = new JSONObject();
		switch (source)
		{
		case 1001:
			if (user != null)
				return answer("exists", "this account is already registered", null);
			users.put(usCode, c);
			return answer("ok", "registered", null);
		case 1002:
		case 1003:
			if (user == null)
				return answer("noUser", "unknown account", null);
			if (source == 1003)
			{
				user.put("usPassword", c.getString("usPassword"));
				return answer("ok", "password changed", null);
			}
			if (!user.getString("usPassword").equals(c.optString("usPassword")))
				return answer("wrongPassword", "wrong password", null);
			content.put("usCode", usCode);
			content.put("usName", user.optString("usName"));
			return answer("ok", "logged in", content);
		case 1004:
		case 1007:
		case 1012:
		case 1014:
		case 1041:
			saved.put(source + "/" + usCode, c);
			if (source == 1004 && user != null)
				user.put("usName", c.optString("usName"));
			return answer("ok", "saved", null);
		case 1023:
			JSONArray list = c.getJSONArray("RecordList");
			for (int i = 0; i < list.length(); i++)
			{
				JSONObject rc = list.getJSONObject(i);
				// MineActivity sends the detail list as a string, MyBaseActivity as an array
				Object details = rc.opt("recordDetailList");
				rc.put("recordDetailList", details instanceof String ? new JSONArray((String) details)
						: details == null ? new JSONArray() : details);
				store(records, usCode, rc, "rcType", "rcBetime");
			}
			return answer("ok", list.length() + " records uploaded", null);
		case 1031:
			JSONArray sleepList = c.getJSONArray("sleepList");
			for (int i = 0; i < sleepList.length(); i++)
			{
				JSONObject sr = sleepList.getJSONObject(i);
				store(sleeps, sr.optString("usCode"), sr, "srType", "srBtime");
			}
			return answer("ok", sleepList.length() + " sleep records uploaded", null);
		case 1026:
			content.put("rcBetimeMax", newest(of(records, usCode, "rcType", c.optString("rcType")), "rcBetime"));
			return answer("ok", "ok", content);
		case 1035:
			content.put("maxSrDate", newest(of(sleeps, usCode, "srYear", c.optString("year")), "srBtime"));
			return answer("ok", "ok", content);
		case 1027:
		case 1028:
		case 1029:
			content.put("energeTimes", energeTimes(source, c, of(records, usCode, "rcType", c.optString("rcType"))));
			return answer("ok", "ok", content);
		case 1040:
			JSONArray roundDetail = new JSONArray();
			for (JSONObject rc : of(records, usCode, "rcType", c.optString("tdEType")))
			{
				JSONArray details = rc.getJSONArray("recordDetailList");
				for (int i = 0; i < details.length(); i++)
				{
					JSONObject td = details.getJSONObject(i);
					if (td.optString("tdDate").equals(c.optString("tdDate"))
							&& td.optInt("tdRound") == c.optInt("tdRound"))
						roundDetail.put(td);
				}
			}
			content.put("tdRoundDetail", roundDetail);
			return answer("ok", "ok", content);
		case 1043:
			JSONArray dateRounds = new JSONArray();
			for (String day : days(c))
			{
				TreeSet<Integer> rounds = new TreeSet<Integer>();
				for (JSONObject rc : of(records, usCode, "rcType", c.optString("tdEType")))
				{
					JSONArray details = rc.getJSONArray("recordDetailList");
					for (int i = 0; i < details.length(); i++)
						if (details.getJSONObject(i).optString("tdDate").equals(day))
							rounds.add(details.getJSONObject(i).optInt("tdRound"));
				}
				StringBuilder sb = new StringBuilder();
				for (Integer round : rounds)
					sb.append(sb.length() > 0 ? "," : "").append(round);
				dateRounds.put(new JSONObject().put("tdDate", day).put("rounds", sb.toString()));
			}
			content.put("dateRounds", dateRounds);
			return answer("ok", "ok", content);
		case 1044:
			JSONArray sleepDetail = new JSONArray();
			for (String day : days(c))
			{
				int minutes = 0;
				for (JSONObject sr : of(sleeps, usCode, "srDate", day))
					minutes += sr.optInt("srTimelong");
				sleepDetail.put(new JSONObject().put("srDate", day).put("srTimeLong", minutes));
			}
			content.put("sleepDetail", sleepDetail);
			return answer("ok", "ok", content);
		default:
			for (int[] loadSave : LOAD_SAVE)
			{
				if (loadSave[0] != source)
					continue;
				JSONObject s = saved.get(loadSave[1] + "/" + usCode);
				if (source == 1042)
					return answer("ok", "ok", content.put("usIcon", s == null ? "" : s.optString("usIcon")));
				return s == null ? answer("notSet", "nothing saved yet", null) : answer("ok", "loaded", s);
			}
			return answer("unknownSource", "unknown request " + source, null);
		}
	}

	/** Adds a record to its user's list, replacing one of the same kind and start. */
	private static void store(Map<String, List<JSONObject>> table, String usCode, JSONObject r,
			String kind, String start)
	{
		List<JSONObject> list = table.get(usCode);
		if (list == null)
			table.put(usCode, list = new ArrayList<JSONObject>());
		for (int i = list.size() - 1; i >= 0; i--)
			if (list.get(i).optString(kind).equals(r.optString(kind))
					&& list.get(i).optString(start).equals(r.optString(start)))
				list.remove(i);
		list.add(r);
	}

	/** The user's records whose field equals value. */
	private static List<JSONObject> of(Map<String, List<JSONObject>> table, String usCode,
			String field, String value)
	{
		List<JSONObject> result = new ArrayList<JSONObject>();
		if (table.containsKey(usCode))
			for (JSONObject r : table.get(usCode))
				if (r.optString(field).equals(value))
					result.add(r);
		return result;
	}

	/** The latest "yyyy-MM-dd HH:mm:ss" start among the records, or the epoch's start. */
	private static String newest(List<JSONObject> list, String start)
	{
		String max = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(0));
		for (JSONObject r : list)
			if (r.optString(start).compareTo(max) > 0)
				max = r.optString(start);
		return max;
	}

	/** Each "yyyy-MM-dd" from beDate to enDate, both ends. */
	private static List<String> days(JSONObject c)
	{
		List<String> days = new ArrayList<String>();
		LocalDate end = LocalDate.parse(c.optString("enDate"));
		for (LocalDate d = LocalDate.parse(c.optString("beDate")); !d.isAfter(end); d = d.plusDays(1))
			days.add(d.toString());
		return days;
	}

	/** Sums of kcal, counts and minutes: 1027 per two hours of a day, 1028 per day, 1029 per month. */
	private static JSONArray energeTimes(int source, JSONObject c, List<JSONObject> rcs) throws Exception
	{
		List<String> labels = source == 1028 ? days(c) : new ArrayList<String>();
		for (int i = 0; source != 1028 && i < 12; i++)
			labels.add(source == 1027 ? String.format("%s %02d:00", c.optString("date"), 2 * i)
					: String.format("%s-%02d", c.optString("year"), i + 1));
		double[] energe = new double[labels.size()];
		int[] times = new int[labels.size()];
		int[] minutes = new int[labels.size()];
		for (JSONObject rc : rcs)
		{
			String t = rc.optString("rcBetime");
			int i;
			if (source == 1027)
				i = t.startsWith(c.optString("date") + " ") ? Integer.parseInt(t.substring(11, 13)) / 2 : -1;
			else if (source == 1028)
				i = labels.indexOf(t.length() >= 10 ? t.substring(0, 10) : t);
			else
				i = t.startsWith(c.optString("year") + "-") ? Integer.parseInt(t.substring(5, 7)) - 1 : -1;
			if (i < 0)
				continue;
			energe[i] += rc.optDouble("rcEnerger", 0);
			times[i] += rc.optInt("rcTimes");
			minutes[i] += rc.optInt("rcTimelong");
		}
		JSONArray result = new JSONArray();
		for (int i = 0; i < labels.size(); i++)
			result.put(new JSONObject().put("energe", energe[i]).put("time", times[i])
					.put("timeLength", minutes[i]).put("dateString", labels.get(i)));
		return result;
	}

	private static JSONObject answer(String msgcode, String msgContent, JSONObject content)
	{
		try
		{
			return new JSONObject().put("Msgcode", msgcode).put("MsgContent", msgContent)
					.put("Content", content == null ? new JSONObject() : content);
		} catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	private static String md5(String s) throws Exception
	{
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8")))
			sb.append(String.format("%02x", b & 0xff));
		return sb.toString();
	}
}
