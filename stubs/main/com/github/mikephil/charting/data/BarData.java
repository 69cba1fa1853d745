/*
 * Stand-in for com.github.mikephil.charting.data.BarData (MPAndroidChart 1.x), with only the
 * members this app and the BarChart stand-in call: the x labels and the series drawn side by side
 * over them.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public class BarData {

	private final ArrayList<String> xVals;
	private final ArrayList<BarDataSet> dataSets;

	public BarData(ArrayList<String> xVals, ArrayList<BarDataSet> dataSets) {
		this.xVals = xVals;
		this.dataSets = dataSets;
	}

	public ArrayList<String> getXVals() {
		return xVals;
	}

	public ArrayList<BarDataSet> getDataSets() {
		return dataSets;
	}
}
