/*
 * Mutable holder for one detail row of exercise data, mirroring columns of the transmit-data table
 * described in the header comment below. Callers either fill it through the fifteen-argument
 * constructor, which copies each argument into the matching field, or start from the empty
 * constructor and use the setters. Nothing is validated, converted or derived here.
 */
package com.model.httpModel;

/**
 * 运动数据详情记录  TRANSMIT_DATA  传输数据这个表
 *
 */										
//"TD_SPEED real,"	速度		 	
//"TD_WEIGHT real,"	体重			
//"TD_TYPE integer,"	使用运动方式
//"TD_COINSPEED real,"	飞轮速度
//"TD_YEAR char(6),"	年
//"TD_MONTH char(2),"	月
//"TD_DATE char(2),"		日
//"TD_IDNO char(2),"		身份证后7位
//"TD_ETYPE char(2),"	运动机器代号
//"TD_BETIME char(4),"	运动时间
//"TD_INDEX integer,"	拆包后续序号	
//"TD_ROUND integer,"	循环次数	
//"TD_ENERGY real,"		卡路里	
//"US_CODE char(18),"	客户身份证
//"TD_COINDIRECT integer," 飞轮方向
public class SportRecordDetail {
	private int _id = 0;//id，自动增长
	private double tdSpeed = 0;//速度
	private double tdWeight = 0;//体重
	private int tdType;//使用运动方式
	private double tdCoinspeed;//飞轮速度
	/**
	 * Year, month and day are kept as separate strings, so no date range or format is checked when
	 * they are set.
	 */
	private String tdYear;//年
	private String tdMonth;//月
	private String tdDate;//日
	private String tdEType;//运动机器代号
	private String tdBetime;//运动时间
	/**
	 * Boxed, so it stays null after the empty constructor and callers must check it before
	 * unboxing; tdRound behaves the same way.
	 */
	private Integer tdIndex;//拆包后续序号
	private Integer tdRound;//循环次数
	private double tdEnergy = 0;//卡路里
	private String usCode;//客户身份证号
	private int tdCoinDirect;//飞轮方向
	/**
	 * Leaves every numeric primitive at 0 and every String and Integer field null.
	 */
	public SportRecordDetail(){
		
	}
	/**
	 * Argument order follows the field declarations, so swapping two adjacent doubles or Strings
	 * compiles but stores values in the wrong fields.
	 */
	public SportRecordDetail(int _id, double tdSpeed, double tdWeight,
			int tdType, double tdCoinspeed, String tdYear, String tdMonth,
			String tdDate,  String tdEType,String tdBetime, Integer tdIndex,
			Integer tdRound, double tdEnergy, String usCode, int tdCoinDirect) {
		this._id = _id;
		this.tdSpeed = tdSpeed;
		this.tdWeight = tdWeight;
		this.tdType = tdType;
		this.tdCoinspeed = tdCoinspeed;
		this.tdYear = tdYear;
		this.tdMonth = tdMonth;
		this.tdDate = tdDate;
		this.tdEType = tdEType;
		this.tdBetime = tdBetime;
		this.tdIndex = tdIndex;
		this.tdRound = tdRound;
		this.tdEnergy = tdEnergy;
		this.usCode = usCode;
		this.tdCoinDirect = tdCoinDirect;
	}
	public int get_id() {
		return _id;
	}
	public void set_id(int _id) {
		this._id = _id;
	}
	public double getTdSpeed() {
		return tdSpeed;
	}
	public void setTdSpeed(double tdSpeed) {
		this.tdSpeed = tdSpeed;
	}
	public double getTdWeight() {
		return tdWeight;
	}
	public void setTdWeight(double tdWeight) {
		this.tdWeight = tdWeight;
	}
	/**
	 * Returns the int field boxed, so the result is never null.
	 */
	public Integer getTdType() {
		return tdType;
	}
	/**
	 * Unboxes on assignment, so passing null throws NullPointerException instead of storing null.
	 */
	public void setTdType(Integer tdType) {
		this.tdType = tdType;
	}
	public double getTdCoinspeed() {
		return tdCoinspeed;
	}
	public void setTdCoinspeed(double tdCoinspeed) {
		this.tdCoinspeed = tdCoinspeed;
	}
	public String getTdYear() {
		return tdYear;
	}
	public void setTdYear(String tdYear) {
		this.tdYear = tdYear;
	}
	public String getTdMonth() {
		return tdMonth;
	}
	public void setTdMonth(String tdMonth) {
		this.tdMonth = tdMonth;
	}
	public String getTdDate() {
		return tdDate;
	}
	public void setTdDate(String tdDate) {
		this.tdDate = tdDate;
	}
	public String getTdEType() {
		return tdEType;
	}
	public void setTdEType(String tdEType) {
		this.tdEType = tdEType;
	}
	public String getTdBetime() {
		return tdBetime;
	}
	public void setTdBetime(String tdBetime) {
		this.tdBetime = tdBetime;
	}
	public Integer getTdIndex() {
		return tdIndex;
	}
	public void setTdIndex(Integer tdIndex) {
		this.tdIndex = tdIndex;
	}
	public Integer getTdRound() {
		return tdRound;
	}
	public void setTdRound(Integer tdRound) {
		this.tdRound = tdRound;
	}
	public double getTdEnergy() {
		return tdEnergy;
	}
	public void setTdEnergy(double tdEnergy) {
		this.tdEnergy = tdEnergy;
	}
	public String getUsCode() {
		return usCode;
	}
	public void setUsCode(String usCode) {
		this.usCode = usCode;
	}
	public int getTdCoinDirect() {
		return tdCoinDirect;
	}
	public void setTdCoinDirect(int tdCoinDirect) {
		this.tdCoinDirect = tdCoinDirect;
	}
	
	
	
}
