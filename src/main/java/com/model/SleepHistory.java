/*
 * One sleep segment: start and end times in milliseconds and a type. toString prints both times as
 * yyyy-MM-dd HH:mm:ss in the default time zone, joined by "~", then the type.
 */
package com.model;

import android.content.Context;

import java.text.SimpleDateFormat;

/** 拥有开始时间(毫秒),结束时间(毫秒),睡眠类型 */
public class SleepHistory implements History {
	/**
	 * One formatter shared by every instance.
	 */
	static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	long startTime;
	long endTime;
	int sleepType;
	Context context;

	public SleepHistory(Context cont) {
		context = cont;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setSleepType(int sleepType) {
		this.sleepType = sleepType;
	}

	public String toString() {
		return sdf.format(startTime) + "~" + sdf.format(endTime) + " sleepType:" + sleepType;
	}
}
