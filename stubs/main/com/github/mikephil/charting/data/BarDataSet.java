/*
 * Stand-in for com.github.mikephil.charting.data.BarDataSet (MPAndroidChart 1.x), with only the
 * members this app and the BarChart stand-in call: the entries of one series, its label and its
 * colours, used in turn from bar to bar.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;

public class BarDataSet {

	private final ArrayList<BarEntry> yVals;
	private final String label;
	private ArrayList<Integer> colors = new ArrayList<Integer>();

	public BarDataSet(ArrayList<BarEntry> yVals, String label) {
		this.yVals = yVals;
		this.label = label;
		colors.add(Color.rgb(140, 234, 255));
	}

	public void setColor(int color) {
		colors = new ArrayList<Integer>();
		colors.add(color);
	}

	/** An empty list leaves the colours as they were, so that there is always one. */
	public void setColors(ArrayList<Integer> colors) {
		if (!colors.isEmpty()) {
			this.colors = colors;
		}
	}

	public ArrayList<Integer> getColors() {
		return colors;
	}

	public int getColor(int index) {
		return colors.get(index % colors.size());
	}

	public String getLabel() {
		return label;
	}

	public int getEntryCount() {
		return yVals.size();
	}

	public ArrayList<BarEntry> getYVals() {
		return yVals;
	}

	/** The entry at that x index, or null when the series has none there. */
	public BarEntry getEntryForXIndex(int xIndex) {
		for (BarEntry e : yVals) {
			if (e.getXIndex() == xIndex) {
				return e;
			}
		}
		return null;
	}
}
