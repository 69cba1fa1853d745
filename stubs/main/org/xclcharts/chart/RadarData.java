/*
 * Stand-in for org.xclcharts.chart.RadarData (XCL-Charts), with only the members this app and the
 * RadarChart stand-in call: one series of the radar, a value per category.
 */
package org.xclcharts.chart;

import org.xclcharts.renderer.XEnum;
import org.xclcharts.renderer.line.PlotLine;

import java.util.List;

public class RadarData {

	private final String key;
	private final List<Double> linePoint;
	private final int color;
	private final XEnum.DataAreaStyle areaStyle;
	private boolean labelVisible = true;
	private final PlotLine plotLine = new PlotLine();

	public RadarData(String key, List<Double> dataSeries, int color, XEnum.DataAreaStyle areaStyle) {
		this.key = key;
		this.linePoint = dataSeries;
		this.color = color;
		this.areaStyle = areaStyle;
	}

	public void setLabelVisible(boolean visible) {
		this.labelVisible = visible;
	}

	public boolean getLabelVisible() {
		return labelVisible;
	}

	public PlotLine getPlotLine() {
		return plotLine;
	}

	public List<Double> getLinePoint() {
		return linePoint;
	}

	public String getKey() {
		return key;
	}

	public int getColor() {
		return color;
	}

	public XEnum.DataAreaStyle getAreaStyle() {
		return areaStyle;
	}
}
