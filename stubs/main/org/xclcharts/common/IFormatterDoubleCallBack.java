/*
 * Stand-in for org.xclcharts.common.IFormatterDoubleCallBack (XCL-Charts): turns a data point's
 * value into the label drawn beside the point.
 */
package org.xclcharts.common;

public interface IFormatterDoubleCallBack {
	String doubleFormatter(Double value);
}
