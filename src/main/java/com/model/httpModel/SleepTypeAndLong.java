/*
 * Pairs a sleep type with its duration, both as strings, with a full constructor, a no-arg
 * constructor and a bracketed toString. The field is spelled srTimeLong, not srTimelong as in
 * SleepRecord.
 */
package com.model.httpModel;

/**睡眠记录的 srType 和 srTimelong
 *
 */
public class SleepTypeAndLong {
	private String srType;
	private String srTimeLong;
	public String getSrType() {
		return srType;
	}
	public void setSrType(String srType) {
		this.srType = srType;
	}
	public String getSrTimeLong() {
		return srTimeLong;
	}
	public void setSrTimeLong(String srTimeLong) {
		this.srTimeLong = srTimeLong;
	}
	public SleepTypeAndLong(String srType, String srTimeLong) {
		super();
		this.srType = srType;
		this.srTimeLong = srTimeLong;
	}
	public SleepTypeAndLong() {
		super();
	}
	@Override
	public String toString() {
		return "SleepTypeAndLong [srType=" + srType + ", srTimeLong="
				+ srTimeLong + "]";
	}
	
}
