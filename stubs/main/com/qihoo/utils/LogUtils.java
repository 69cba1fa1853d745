/*
 * Stand-in for com.qihoo.utils.LogUtils (the update SDK), with the member com.qihoo calls: a debug
 * line in Android's log.
 */
package com.qihoo.utils;

import android.util.Log;

public class LogUtils {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
