/*
 * Pairs an energy value with a times value, both kept as unparsed strings. It has the same field
 * layout as HistorySportResultModel, plus both constructors and a toString.
 */
package com.model.httpModel;

/**表示一次运动的能量消耗和深度睡眠时间，用于每日总结，
 * 注意虽然这张表中有能量和时间字段，不表示一定对应着深度睡眠
 *
 */
public class EnergyTimes {
	private String energe;
	private String Times;
	
	public String getEnerge() {
		return energe;
	}
	public void setEnerge(String energe) {
		this.energe = energe;
	}
	public String getTimes() {
		return Times;
	}
	public void setTimes(String times) {
		// The capitalized field name lets this assignment skip the this. prefix.
		Times = times;
	}
	@Override
	public String toString() {
		return "EnergyTimes [energe=" + energe + ", Times=" + Times + "]";
	}
	public EnergyTimes(String energe, String times) {
		super();
		this.energe = energe;
		Times = times;
	}
	public EnergyTimes() {
		super();
	}
	
}
