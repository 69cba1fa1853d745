/*
 * Stand-in for com.github.mikephil.charting.utils.XLabels (MPAndroidChart 1.x), with only the
 * members this app calls: how the BarChart stand-in places its x labels.
 */
package com.github.mikephil.charting.utils;

public class XLabels {

	public enum XLabelPosition {
		TOP, BOTTOM
	}

	private XLabelPosition position = XLabelPosition.TOP;
	private boolean centerXLabelText = false;
	private int spaceBetweenLabels = 4;

	public void setPosition(XLabelPosition position) {
		this.position = position;
	}

	public XLabelPosition getPosition() {
		return position;
	}

	/** True: each label under the middle of its group of bars; false: at the group's left. */
	public void setCenterXLabelText(boolean enabled) {
		this.centerXLabelText = enabled;
	}

	public boolean isCenterXLabelText() {
		return centerXLabelText;
	}

	/** Space left between two labels, in characters; labels that would come closer are skipped. */
	public void setSpaceBetweenLabels(int characters) {
		this.spaceBetweenLabels = characters;
	}

	public int getSpaceBetweenLabels() {
		return spaceBetweenLabels;
	}
}
