/*
 * Stand-in for com.github.mikephil.charting.data.BarEntry (MPAndroidChart 1.x), with only the
 * members this app calls: one bar's value at one x index.
 */
package com.github.mikephil.charting.data;

public class BarEntry {

	private final float val;
	private final int xIndex;

	public BarEntry(float val, int xIndex) {
		this.val = val;
		this.xIndex = xIndex;
	}

	public float getVal() {
		return val;
	}

	public int getXIndex() {
		return xIndex;
	}
}
