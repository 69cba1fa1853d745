/*
 * Stand-in for the data axis of an XCL-Charts chart (org.xclcharts.renderer.axis), with only the
 * members this app calls: the scale of the radar's axes and how its tick labels are written.
 */
package org.xclcharts.renderer.axis;

import org.xclcharts.common.IFormatterTextCallBack;

public class DataAxis {

	private double axisMax = 100;
	private double axisSteps = 10;
	private int tickLabelMargin = 10;
	private boolean visible = true;
	private IFormatterTextCallBack labelFormatter;

	public void setAxisMax(double max) {
		this.axisMax = max;
	}

	public double getAxisMax() {
		return axisMax;
	}

	/** The value between two rings of the web. */
	public void setAxisSteps(double steps) {
		this.axisSteps = steps;
	}

	public double getAxisSteps() {
		return axisSteps;
	}

	public void setTickLabelMargin(int margin) {
		this.tickLabelMargin = margin;
	}

	public int getTickLabelMargin() {
		return tickLabelMargin;
	}

	/** Hides the tick labels; the web is still drawn. */
	public void hide() {
		visible = false;
	}

	public boolean isShow() {
		return visible;
	}

	public void setLabelFormatter(IFormatterTextCallBack formatter) {
		this.labelFormatter = formatter;
	}

	public String getFormatterLabel(String text) {
		return labelFormatter == null ? text : labelFormatter.textFormatter(text);
	}
}
