/*
 * Stand-in for org.xclcharts.renderer.line.PlotLine (XCL-Charts), with only the member this app
 * calls: the paint of the labels beside a series' points.
 */
package org.xclcharts.renderer.line;

import android.graphics.Color;
import android.graphics.Paint;

public class PlotLine {

	private final Paint dotLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PlotLine() {
		dotLabelPaint.setColor(Color.BLACK);
		dotLabelPaint.setTextSize(18);
	}

	public Paint getDotLabelPaint() {
		return dotLabelPaint;
	}
}
