/*
 * Mutable holder for one time slice of exercise data from one piece of equipment. The class
 * comment gives startTime, id and equipType as the key, so several rows may share a start time
 * when they come from different devices. Flywheel speed, flywheel direction and exercise speed are
 * stored as Strings, while calories are a double.
 */
package com.model.httpModel;

/**
 * 运动数据分时详情
 * 数据封装成这个类，进行存储
 * 主键为startTime,id，equipType，同一时间能多个运动设备（不同）
 * 同一时间，不同设备出现多行
 *
 */
public class SportsDetail {
	private int _id;
	private int equipType;//设备编号
	/**
	 * Boxed Long, so getStartTime returns null until a value is set.
	 */
	private Long startTime;//开始时间，以毫秒为单位
	private int tdIndex;//包序号
	private int tdRound;//分包个数
	private String tdCoinspeed;//飞轮速度
	private String tdCoinDirect;//飞轮方向,阻力（没球状态下，才升速，没有球）
	private int tdType;//运动模式即阻力模式
	private String tdSpeed;//运动速度
	private double calory;//卡路里
	
	public double getCalory() {
		return calory;
	}
	public void setCalory(double calory) {
		this.calory = calory;
	}
	public int get_id() {
		return _id;
	}
	public void set_id(int _id) {
		this._id = _id;
	}
	public int getEquipType() {
		return equipType;
	}
	public void setEquipType(int equipType) {
		this.equipType = equipType;
	}
	public Long getStartTime() {
		return startTime;
	}
	public void setStartTime(Long startTime) {
		this.startTime = startTime;
	}
	public int getTdIndex() {
		return tdIndex;
	}
	public void setTdIndex(int tdIndex) {
		this.tdIndex = tdIndex;
	}
	public int getTdRound() {
		return tdRound;
	}
	public void setTdRound(int tdRound) {
		this.tdRound = tdRound;
	}
	public String getTdCoinspeed() {
		return tdCoinspeed;
	}
	public void setTdCoinspeed(String tdCoinspeed) {
		this.tdCoinspeed = tdCoinspeed;
	}
	public String getTdCoinDirect() {
		return tdCoinDirect;
	}
	public void setTdCoinDirect(String tdCoinDirect) {
		this.tdCoinDirect = tdCoinDirect;
	}
	public int getTdType() {
		return tdType;
	}
	public void setTdType(int tdType) {
		this.tdType = tdType;
	}
	public String getTdSpeed() {
		return tdSpeed;
	}
	public void setTdSpeed(String tdSpeed) {
		this.tdSpeed = tdSpeed;
	}
	/**
	 * Lists every field in declaration order; fields that were never set print as null or 0.
	 */
	@Override
	public String toString() {
		return "SportsDetail [_id=" + _id + ", equipType=" + equipType
				+ ", startTime=" + startTime + ", tdIndex=" + tdIndex
				+ ", tdRound=" + tdRound + ", tdCoinspeed=" + tdCoinspeed
				+ ", tdCoinDirect=" + tdCoinDirect  
				+ ", tdType=" + tdType
				+ ", tdSpeed=" + tdSpeed + ", calory=" + calory + "]";
	}
	
}
