/*
 * Builds demo tennis rows for today without touching any database; the caller decides what to do
 * with the list.
 */
package com.Dorvenor.Utils.httpUtils;

import android.content.ContentValues;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

/** 演示用的假数据 */
public class FalseData {

	/**
	 * 今天的网球击球记录（tennis 表的行）：9 点开始 3 轮，每轮 20 次击球，5 秒一次，
	 * 击球类型 8~11（发球/扣杀、正手、反手、截击/放网）
	 */
	public static List<ContentValues> createFalseTennisData() {
		List<ContentValues> list = new ArrayList<ContentValues>();
		Random random = new Random();
		// A single formatter is reused; its pattern is applied before each format call.
		SimpleDateFormat sdf = new SimpleDateFormat();
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 9);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		for (int round = 1; round <= 3; round++) {
			for (int index = 1; index <= 20; index++) {
				ContentValues cv = new ContentValues();
				cv.put("equipType", 16);
				cv.put("startTime", c.getTimeInMillis());
				sdf.applyPattern("yyyy");
				cv.put("tdYear", sdf.format(c.getTime()));
				sdf.applyPattern("yyyy-MM");
				cv.put("tdMonth", sdf.format(c.getTime()));
				sdf.applyPattern("yyyy-MM-dd");
				cv.put("tdDate", sdf.format(c.getTime()));
				sdf.applyPattern("yyyy-MM-dd HH:mm:ss");
				cv.put("tdDetailTime", sdf.format(c.getTime()));
				cv.put("tdRound", round);
				cv.put("tdIndex", index);
				// nextInt(4) gives 0..3, so the type is 8..11; direction is "0" or "1", speed
				// 40..119, and ball speed 60..159.
				cv.put("tdType", 8 + random.nextInt(4));
				cv.put("tdCoinDirect", String.valueOf(random.nextInt(2)));
				cv.put("tdSpeed", String.valueOf(40 + random.nextInt(80)));
				cv.put("tdCoinspeed", String.valueOf(60 + random.nextInt(100)));
				cv.put("calory", "0.1");
				list.add(cv);
				c.add(Calendar.SECOND, 5);
			}
			// Each round takes 100 seconds (20 shots, 5 s apart) and is followed by a 15-minute
			// gap, so the rounds start at 9:00:00, 9:16:40 and 9:33:20.
			c.add(Calendar.MINUTE, 15);
		}
		return list;
	}
}
