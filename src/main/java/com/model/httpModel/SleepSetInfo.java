/*
 * Holds the same sleep setting fields as SleepMode, but the flag is a primitive int, so it is
 * never null. The only constructor takes all four values.
 */
package com.model.httpModel;

public class SleepSetInfo {
	private String usCode; //唯一标识
	private String ulBetime;//开始时间
	private String ulEntime;//结束时间
	/**
	 * Primitive, so the getter and toString always give a number here, 0 if unset.
	 */
	private int ulFlag;//标志量
	/**
	 * Prints every field by name, with the flag shown as its number.
	 */
	@Override
	public String toString() {
		return "SleepSetInfo [usCode=" + usCode + ", ulBetime=" + ulBetime
				+ ", ulEntime=" + ulEntime + ", ulFlag=" + ulFlag + "]";
	}
	public String getUsCode() {
		return usCode;
	}
	public void setUsCode(String usCode) {
		this.usCode = usCode;
	}
	public String getUlBetime() {
		return ulBetime;
	}
	public void setUlBetime(String ulBetime) {
		this.ulBetime = ulBetime;
	}
	public String getUlEntime() {
		return ulEntime;
	}
	public void setUlEntime(String ulEntime) {
		this.ulEntime = ulEntime;
	}
	public SleepSetInfo(String usCode, String ulBetime, String ulEntime,
			int ulFlag) {
		super();
		this.usCode = usCode;
		this.ulBetime = ulBetime;
		this.ulEntime = ulEntime;
		this.ulFlag = ulFlag;
	}
	public int getUlFlag() {
		return ulFlag;
	}
	public void setUlFlag(int ulFlag) {
		this.ulFlag = ulFlag;
	}
	
}
