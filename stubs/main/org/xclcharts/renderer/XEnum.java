/*
 * Stand-in for org.xclcharts.renderer.XEnum (XCL-Charts), with only the constant this app uses.
 */
package org.xclcharts.renderer;

public class XEnum {

	/** How a radar series is drawn: FILL fills its polygon under the outline. */
	public enum DataAreaStyle {
		FILL
	}
}
