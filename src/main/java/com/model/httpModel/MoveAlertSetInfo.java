/*
 * Holds a user's move-alert setting: start time, end time and duration as strings, and a
 * state-switch flag as a nullable Integer. Only the five-argument constructor is declared, so
 * there is no no-arg way to build one.
 */
package com.model.httpModel;

public class MoveAlertSetInfo {
	private String usCode; // 唯一标识
	private String usBetime; // 开始时间
	private String usEntime; // 结束时间
	private Integer usSitflag; // 状态切换标志
	/**
	 * Kept as text; nothing here parses it or checks that it is numeric.
	 */
	private String usTimelong; // 持续时间

	public MoveAlertSetInfo(String usCode, String usBetime, String usEntime, Integer usSitflag, String usTimelong) {
		super();
		this.usCode = usCode;
		this.usBetime = usBetime;
		this.usEntime = usEntime;
		this.usSitflag = usSitflag;
		this.usTimelong = usTimelong;
	}

	public String getUsCode() {
		return usCode;
	}

	public void setUsCode(String usCode) {
		this.usCode = usCode;
	}

	public String getUsBetime() {
		return usBetime;
	}

	public void setUsBetime(String usBetime) {
		this.usBetime = usBetime;
	}

	public String getUsEntime() {
		return usEntime;
	}

	public void setUsEntime(String usEntime) {
		this.usEntime = usEntime;
	}

	public Integer getUsSitflag() {
		return usSitflag;
	}

	public void setUsSitflag(Integer usSitflag) {
		this.usSitflag = usSitflag;
	}

	public String getUsTimelong() {
		return usTimelong;
	}

	public void setUsTimelong(String usTimelong) {
		this.usTimelong = usTimelong;
	}

	/**
	 * Lists all five fields by name, printing null ones as "null".
	 */
	@Override
	public String toString() {
		return "MoveAlertSetInfo [usCode=" + usCode + ", usBetime=" + usBetime + ", usEntime=" + usEntime + ", usSitflag=" + usSitflag + ", usTimelong=" + usTimelong
				+ "]";
	}

}
