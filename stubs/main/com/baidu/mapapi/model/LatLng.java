/*
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.model.LatLng (not served by any registry
 * here): a latitude/longitude pair, as the map stand-in in com.baidu.mapapi.map draws it.
 */
package com.baidu.mapapi.model;

public class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
