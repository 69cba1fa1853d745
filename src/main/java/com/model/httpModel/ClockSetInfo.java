/*
 * Holder of three strings: a user code, an alarm code and the alarm's full info. They are set
 * through the three-argument constructor or through setters.
 */
package com.model.httpModel;

public class ClockSetInfo {
	private String usCode; // 唯一标识
	private String ucClock; // 闹钟唯一码
	private String ucString; // 闹钟的所有信息

	public String getUsCode() {
		return usCode;
	}

	public void setUsCode(String usCode) {
		this.usCode = usCode;
	}

	public String getUcClock() {
		return ucClock;
	}

	public void setUcClock(String ucClock) {
		this.ucClock = ucClock;
	}

	public String getUcString() {
		return ucString;
	}

	public void setUcString(String ucString) {
		this.ucString = ucString;
	}

	public ClockSetInfo(String usCode, String ucClock, String ucString) {
		super();
		this.usCode = usCode;
		this.ucClock = ucClock;
		this.ucString = ucString;
	}

	public ClockSetInfo() {
		super();
	}

	/**
	 * Prints all three fields as a bracketed name=value list, with null fields shown as "null".
	 */
	@Override
	public String toString() {
		return "ClockSetInfo [usCode=" + usCode + ", ucClock=" + ucClock + ", ucString=" + ucString + "]";
	}

}
