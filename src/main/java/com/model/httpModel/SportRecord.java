/*
 * Holds one detailed workout record as strings: id, user code, start and end time, day, month,
 * year, energy, speed, duration, count, strength and equipment type. It also keeps a detail list
 * as JSON array text. Every field starts non-null, so a fresh record's getters and toString give
 * empty values instead of null.
 */
package com.model.httpModel;

import java.util.ArrayList;

import org.json.JSONArray;

/**运动详细记录
 *
 */
public class SportRecord {
	private String rcId="";
	private String usCode="";//唯一标识
	private String rcBetime="";//开始时间
	private String rcEntime="";//结束时间
	private String rcDate="";//日期
	private String rcMonth="";//月
	private String rcYear="";//年
	private String rcEnerger="";//消耗能量
	private String rcSpeed="";//速度
	private String rcTimelong="";//持续时间
	private String rcTimes="";//次数
	private String rcWeight="";//力量
	private String rcType="";//运动设备类型
	
	/**
	 * Serializing an empty JSONArray yields "[]", so a new record starts with an empty JSON array
	 * string, not an empty string. The value stays as text; nothing here parses it.
	 */
	private String recordDetailList=new JSONArray(new ArrayList()).toString();
	public String getRcId() {
		return rcId;
	}
	public void setRcId(String rcId) {
		this.rcId = rcId;
	}
	public String getRecordDetailList() {
		return recordDetailList;
	}
	/**
	 * Stores any text as given, with no check that it is valid JSON or an array.
	 */
	public void setRecordDetailList(String recordDetailList) {
		this.recordDetailList = recordDetailList;
	}
	public String getUsCode() {
		return usCode;
	}
	public void setUsCode(String usCode) {
		this.usCode = usCode;
	}
	public String getRcBetime() {
		return rcBetime;
	}
	public void setRcBetime(String rcBetime) {
		this.rcBetime = rcBetime;
	}
	public String getRcEntime() {
		return rcEntime;
	}
	public void setRcEntime(String rcEntime) {
		this.rcEntime = rcEntime;
	}
	public String getRcDate() {
		return rcDate;
	}
	public void setRcDate(String rcDate) {
		this.rcDate = rcDate;
	}
	public String getRcMonth() {
		return rcMonth;
	}
	public void setRcMonth(String rcMonth) {
		this.rcMonth = rcMonth;
	}
	public String getRcYear() {
		return rcYear;
	}
	public void setRcYear(String rcYear) {
		this.rcYear = rcYear;
	}
	public String getRcEnerger() {
		return rcEnerger;
	}
	public void setRcEnerger(String rcEnerger) {
		this.rcEnerger = rcEnerger;
	}
	public String getRcSpeed() {
		return rcSpeed;
	}
	public void setRcSpeed(String rcSpeed) {
		this.rcSpeed = rcSpeed;
	}
	public String getRcTimelong() {
		return rcTimelong;
	}
	public void setRcTimelong(String rcTimelong) {
		this.rcTimelong = rcTimelong;
	}
	public String getRcTimes() {
		return rcTimes;
	}
	public void setRcTimes(String rcTimes) {
		this.rcTimes = rcTimes;
	}
	public String getRcWeight() {
		return rcWeight;
	}
	public void setRcWeight(String rcWeight) {
		this.rcWeight = rcWeight;
	}
	public String getRcType() {
		return rcType;
	}
	public void setRcType(String rcType) {
		this.rcType = rcType;
	}
	/**
	 * Lists every field, ending with the raw detail-list text, so a new record shows
	 * recordDetailList=[].
	 */
	@Override
	public String toString() {
		return "SportRecord [rcId=" + rcId + ", usCode=" + usCode
				+ ", rcBetime=" + rcBetime + ", rcEntime=" + rcEntime
				+ ", rcDate=" + rcDate + ", rcMonth=" + rcMonth + ", rcYear="
				+ rcYear + ", rcEnerger=" + rcEnerger + ", rcSpeed=" + rcSpeed
				+ ", rcTimelong=" + rcTimelong + ", rcTimes=" + rcTimes
				+ ", rcWeight=" + rcWeight + ", rcType=" + rcType
				+ ", recordDetailList="+recordDetailList
				+ "]";
	}
}
