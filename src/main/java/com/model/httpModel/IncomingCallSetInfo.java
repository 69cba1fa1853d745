/*
 * Holds one user's call setting: start and end times as strings, and the call and sleep switches
 * as boxed Integers, which may be null. No no-arg constructor is declared, so every instance is
 * built with all five values.
 */
package com.model.httpModel;

public class IncomingCallSetInfo {
	private String usCode; // 唯一标识
	private String upBetime; // 开始时间
	private String upEntime; // 结束时间
	/**
	 * Boxed, so unboxing a null value into an int throws NullPointerException.
	 */
	private Integer upPhoneflag; // 呼叫开关
	private Integer upSleepflag; // 睡眠开关

	public IncomingCallSetInfo(String usCode, String upBetime, String upEntime, Integer upPhoneflag, Integer upSleepflag) {
		super();
		this.usCode = usCode;
		this.upBetime = upBetime;
		this.upEntime = upEntime;
		this.upPhoneflag = upPhoneflag;
		this.upSleepflag = upSleepflag;
	}

	public String getUsCode() {
		return usCode;
	}

	public void setUsCode(String usCode) {
		this.usCode = usCode;
	}

	public String getUpBetime() {
		return upBetime;
	}

	public void setUpBetime(String upBetime) {
		this.upBetime = upBetime;
	}

	public String getUpEntime() {
		return upEntime;
	}

	public void setUpEntime(String upEntime) {
		this.upEntime = upEntime;
	}

	public Integer getUpPhoneflag() {
		return upPhoneflag;
	}

	public void setUpPhoneflag(Integer upPhoneflag) {
		this.upPhoneflag = upPhoneflag;
	}

	public Integer getUpSleepflag() {
		return upSleepflag;
	}

	public void setUpSleepflag(Integer upSleepflag) {
		this.upSleepflag = upSleepflag;
	}

	/**
	 * Returns Object's class-name-and-hash text, so logs show no field values.
	 */
	@Override
	public String toString() {
		return super.toString();
	}

}
