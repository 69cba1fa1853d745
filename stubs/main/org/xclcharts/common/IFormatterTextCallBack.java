/*
 * Stand-in for org.xclcharts.common.IFormatterTextCallBack (XCL-Charts): turns an axis value's text
 * into the label drawn for it.
 */
package org.xclcharts.common;

public interface IFormatterTextCallBack {
	String textFormatter(String value);
}
