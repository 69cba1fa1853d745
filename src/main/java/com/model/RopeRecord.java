/*
 * Plain holder of one rope record's five int values. The full constructor sets them all at once,
 * or setters set them one by one; nothing checks their ranges.
 */
package com.model;

public class RopeRecord {
	private int equipType;// 设备类型
	private int count;// 个数
	private int time;// 时间
	private int RpType;// 模式
	/**
	 * The explicit 0 matches the int default, so a record from the no-arg constructor has every
	 * value at 0.
	 */
	private int tdNetFlag = 0;// 上传与否

	public RopeRecord() {
		super();
	}

	public RopeRecord(int equipType, int count, int time, int rpType, int tdNetFlag) {
		super();
		this.equipType = equipType;
		this.count = count;
		this.time = time;
		// Needs no this. prefix because the capitalized field name differs from the parameter
		// name.
		RpType = rpType;
		this.tdNetFlag = tdNetFlag;
	}

	public int getEquipType() {
		return equipType;
	}

	public void setEquipType(int equipType) {
		this.equipType = equipType;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public int getRpType() {
		return RpType;
	}

	public void setRpType(int rpType) {
		RpType = rpType;
	}

	public int getTdNetFlag() {
		return tdNetFlag;
	}

	public void setTdNetFlag(int tdNetFlag) {
		this.tdNetFlag = tdNetFlag;
	}
}
