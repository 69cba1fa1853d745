/*
 * Holds the same energy and times string pair as EnergyTimes, but has only the implicit no-arg
 * constructor and no custom toString.
 */
package com.model.httpModel;

/**用于接受从后台得到的统计结果
 *
 */
public class HistorySportResultModel {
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
		this.Times = times;
	}
}
