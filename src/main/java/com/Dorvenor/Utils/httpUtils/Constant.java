package com.Dorvenor.Utils.httpUtils;

import com.google.gson.Gson;

/** The session state: who is logged in, and when the history was last sent to the server. */
public class Constant
{
	public static String usCode = "";
	public static String usName = "";
	public static boolean isLogIn = false;
	/** set at login when another user logs in, so that MenuActivity fetches the icon */
	public static boolean getNewIcon = false;
	/** set at login, so that MenuActivity sends the unsent history once */
	public static boolean logInInit = false;
	/** "yyyy-MM-dd HH:mm:ss" of the newest record the server holds */
	public static String HistorySportLastUpdateTime = "1970-01-01 00:00:00";
	public static String HistorySleepLastUpdateTime = "1970-01-01 00:00:00";

	private static Gson gson = new Gson();

	public static Gson getGson()
	{
		return gson;
	}
}
