/*
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.map.PolylineOptions: only the points of a
 * line, which BaiduMap.addOverlay hands to the MapView stand-in to draw.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {
	List<LatLng> points = new ArrayList<LatLng>();

	public PolylineOptions points(List<LatLng> points) {
		this.points = new ArrayList<LatLng>(points);
		return this;
	}
}
