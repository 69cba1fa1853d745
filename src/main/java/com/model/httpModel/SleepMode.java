/*
 * Holds a user's sleep-mode setting: start and end times as strings and a flag as a nullable
 * Integer. The no-arg constructor leaves every field null, unlike SleepSetInfo, whose int flag
 * defaults to 0.
 */
package com.model.httpModel;

/**睡眠模式
 *
 */
public class SleepMode {
	private String usCode;//唯一标识
	private String ulBetime;//开始时间
	private String ulEntime;//结束时间
	/**
	 * Boxed, so reading an unset flag into an int throws NullPointerException.
	 */
	private Integer ulFlag;//睡眠flag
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
	public Integer getUlFlag() {
		return ulFlag;
	}
	public void setUlFlag(Integer ulFlag) {
		this.ulFlag = ulFlag;
	}
	public SleepMode(String usCode, String ulBetime, String ulEntime,
			Integer ulFlag) {
		super();
		this.usCode = usCode;
		this.ulBetime = ulBetime;
		this.ulEntime = ulEntime;
		this.ulFlag = ulFlag;
	}
	public SleepMode(){
		
	}
}
