/*
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.map.BaiduMap: holds the lines added to the
 * map and has its MapView (the stand-in in this package) draw them again; no tiles, no camera.
 */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	final List<PolylineOptions> polylines = new ArrayList<PolylineOptions>();
	private final MapView mapView;

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
	}

	public void addOverlay(PolylineOptions options) {
		polylines.add(options);
		mapView.invalidate();
	}

	public void clear() {
		polylines.clear();
		mapView.invalidate();
	}
}
