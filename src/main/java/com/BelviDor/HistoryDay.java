/*
 * Holds the numbers from one day-of-history frame the band sends: the year as the band encodes it,
 * month, day, data type and record count. They are set once in the constructor and read through
 * getters.
 */
package com.BelviDor;

/** 设备上有历史记录的一天：年(设备给出的形式)、月、日、数据类型、记录条数，同步时按它发 getHistorySYNC */
public class HistoryDay {
	private int year;
	private int month;
	private int day;
	private int datatype;
	private int count;

	public HistoryDay(int year, int month, int day, int datatype, int count) {
		this.year = year;
		this.month = month;
		this.day = day;
		this.datatype = datatype;
		this.count = count;
	}

	public int getYear() {
		return year;
	}

	public int getMonth() {
		return month;
	}

	public int getDay() {
		return day;
	}

	public int getDatatype() {
		return datatype;
	}

	public int getCount() {
		return count;
	}
}
