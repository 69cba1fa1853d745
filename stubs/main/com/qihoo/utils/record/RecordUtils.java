/*
 * Stand-in for com.qihoo.utils.record.RecordUtils (the update SDK's event statistics), with the
 * member com.qihoo calls: each recorded label is counted in the preferences file "record".
 */
package com.qihoo.utils.record;

import android.content.Context;
import android.content.SharedPreferences;

public class RecordUtils {

	public static void record(Context context, String label) {
		SharedPreferences sp = context.getSharedPreferences("record", Context.MODE_PRIVATE);
		sp.edit().putInt(label, sp.getInt(label, 0) + 1).apply();
	}
}
