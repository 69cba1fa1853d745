/*
 * Holds one user's exercise goals: energy, count, duration, weight and distance. All of them are
 * stored as Strings, with no parsing or checks.
 */
package com.model.httpModel;

/**
 * 目标单实体
 *
 */
public class Target {

	private String usCode;//客户号
	
	private String ugErnerge;//目标消耗能量
	
	private String ugNumber;//目标次数
	
	private String ugMinutie;//目标运动时间
	
	private String ugWeight;//目标重量
	
	/**
	 * Starts as an empty string while the other fields start null, so a fresh Target reports
	 * distance as "" rather than null.
	 */
	private String ugDistance="";//目标距离

	public String getUsCode() {
		return usCode;
	}

	public void setUsCode(String usCode) {
		this.usCode = usCode;
	}

	public String getUgErnerge() {
		return ugErnerge;
	}

	public void setUgErnerge(String ugErnerge) {
		this.ugErnerge = ugErnerge;
	}

	public String getUgNumber() {
		return ugNumber;
	}

	public void setUgNumber(String ugNumber) {
		this.ugNumber = ugNumber;
	}

	public String getUgMinutie() {
		return ugMinutie;
	}

	public void setUgMinutie(String ugMinutie) {
		this.ugMinutie = ugMinutie;
	}

	public String getUgWeight() {
		return ugWeight;
	}

	public void setUgWeight(String ugWeight) {
		this.ugWeight = ugWeight;
	}

	public String getUgDistance() {
		return ugDistance;
	}

	public void setUgDistance(String ugDistance) {
		this.ugDistance = ugDistance;
	}

	/**
	 * Delegates to Object, so the text is the class name and hash code and contains no goal
	 * values.
	 */
	@Override
	public String toString() {
		return super.toString();
	}
}
