/*
 * Holds one history record: a start time and an end time as strings, plus an integer count in
 * tv_bushu. All three are set by the constructor and can be read and changed through getters and
 * setters, and toString prints them labelled History.
 */
package com.BelviDor;

public class Hhistory {

	private String startTime;

	private String endTime;

	private int tv_bushu;

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public int getTv_bushu() {
		return tv_bushu;
	}

	public void setTv_bushu(int tv_bushu) {
		this.tv_bushu = tv_bushu;
	}

	@Override
	public String toString() {
		return "History [startTime=" + startTime + ", endTime=" + endTime
				+ ", tv_bushu=" + tv_bushu + "]";
	}

	public Hhistory(String startTime, String endTime, int tv_bushu) {
		super();
		this.startTime = startTime;
		this.endTime = endTime;
		this.tv_bushu = tv_bushu;
	}

}
