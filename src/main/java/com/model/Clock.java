/*
 * Holds one alarm as four strings and turns it into comma-joined text and back. The string
 * constructor reads the fields in the same order that toString writes them.
 */
package com.model;

import android.util.Log;

public class Clock {
	private String clockTime; // 14:00 24小时制
	private String clockDay; // 1111111 7个星期，每个位置都对应一个星期，1表示设置，0表示不设置
	private String clockType; // 0代表起床，1代表运动，2代表吃药，3代表约会
	private String clockFlag;// 1 代表打开，0 代表关闭
	
	public String getClockTime() {
		return clockTime;
	}

	public void setClockTime(String clockTime) {
		this.clockTime = clockTime;
	}

	/**
	 * Joins the time and the day mask, strips every colon and parses the digits as an int. Text
	 * that is not digits, or a value past int range, throws NumberFormatException.
	 */
	public int getUniqueCode(){
		Log.i("tagggggg", this.clockTime);
		Log.i("tagggggg", this.clockDay);
		String ret=this.clockTime+this.clockDay;
		ret=ret.replace(":", "");
		return Integer.valueOf(ret);
	}
	
	public String getClockDay() {
		return clockDay;
	}

	public void setClockDay(String clockDay) {
		this.clockDay = clockDay;
	}

	public String getClockType() {
		return clockType;
	}

	public void setClockType(String clockType) {
		this.clockType = clockType;
	}

	public String getClockFlag() {
		return clockFlag;
	}

	public void setClockFlag(String clockFlag) {
		this.clockFlag = clockFlag;
	}
	
	/**
	 * Fewer than four parts throws ArrayIndexOutOfBoundsException. Because split drops trailing
	 * empty parts, an empty flag also counts as a missing part, and extra parts are ignored.
	 */
	public Clock(String info){
		String [] infos = info.split(",");
		clockTime = infos[0] ;
		clockDay = infos[1];
		clockType = infos[2];
		clockFlag = infos[3];
	}
	
	public Clock(){
		
	}
	public String toString(){
		return clockTime + "," + clockDay + "," + clockType + ","+clockFlag;
	}
}
