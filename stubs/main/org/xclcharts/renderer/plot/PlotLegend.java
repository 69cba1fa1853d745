/*
 * Stand-in for org.xclcharts.renderer.plot.PlotLegend (XCL-Charts), with only the members this
 * app calls: whether the chart draws its legend of series keys.
 */
package org.xclcharts.renderer.plot;

public class PlotLegend {

	private boolean visible = true;

	public void hide() {
		visible = false;
	}

	public boolean isShow() {
		return visible;
	}
}
