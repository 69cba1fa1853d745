/*
 * Holds one detailed sleep record as strings: user code, start and end time, day, month and year
 * kept separately, duration and sleep type. Every field starts as an empty string, so a record
 * from the no-arg constructor prints blanks instead of "null". The eight-argument constructor
 * stores its arguments as given, so it can still set nulls.
 */
package com.model.httpModel;

/**睡眠详细记录
 *
 */
public class SleepRecord {
	private String usCode="";//唯一标识
	private String srBtime="";//开始时间
	private String srEtime="";//结束时间
	private String srDate="";//日期
	private String srMonth="";//月
	private String srYear="";//年
	private String srTimelong="";//持续时间
	private String srType="";//睡眠类型
	public SleepRecord(){
		
	}
	

	/**
	 * Arguments follow the field order. All of them are Strings, so swapping two still compiles;
	 * check the call sites before changing this order.
	 */
	public SleepRecord(String usCode, String srBtime, String srEtime,
			String srDate, String srMonth, String srYear, String srTimelong,
			String srType) {
		super();
		this.usCode = usCode;
		this.srBtime = srBtime;
		this.srEtime = srEtime;
		this.srDate = srDate;
		this.srMonth = srMonth;
		this.srYear = srYear;
		this.srTimelong = srTimelong;
		this.srType = srType;
	}


	public String getUsCode() {
		return usCode;
	}
	public void setUsCode(String usCode) {
		this.usCode = usCode;
	}
	public String getSrBtime() {
		return srBtime;
	}
	public void setSrBtime(String srBtime) {
		this.srBtime = srBtime;
	}
	public String getSrEtime() {
		return srEtime;
	}
	public void setSrEtime(String srEtime) {
		this.srEtime = srEtime;
	}
	public String getSrDate() {
		return srDate;
	}
	public void setSrDate(String srDate) {
		this.srDate = srDate;
	}
	public String getSrMonth() {
		return srMonth;
	}
	public void setSrMonth(String srMonth) {
		this.srMonth = srMonth;
	}
	public String getSrYear() {
		return srYear;
	}
	public void setSrYear(String srYear) {
		this.srYear = srYear;
	}
	public String getSrTimelong() {
		return srTimelong;
	}
	public void setSrTimelong(String srTimelong) {
		this.srTimelong = srTimelong;
	}
	public String getSrType() {
		return srType;
	}
	public void setSrType(String srType) {
		this.srType = srType;
	}

	/**
	 * Lists all eight fields in declaration order, so an empty record prints "SleepRecord
	 * [usCode=, srBtime=" and so on, with blank values.
	 */
	@Override
	public String toString() {
		return "SleepRecord [usCode=" + usCode + ", srBtime=" + srBtime
				+ ", srEtime=" + srEtime + ", srDate=" + srDate + ", srMonth="
				+ srMonth + ", srYear=" + srYear + ", srTimelong="
				+ srTimelong + ", srType=" + srType + "]";
	}
	
}
