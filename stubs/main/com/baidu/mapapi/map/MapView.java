/*
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapView (the map view "bmapView" of
 * layout activity_baidu_map), which no registry here serves: a plain View without map tiles
 * that draws the lines added through getMap().addOverlay, scaled to fit the view, north up.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

/**
 * Each draw fits the bounding box of all added lines into the view, less 20 pixels a side, so the
 * picture rescales on every add or clear, unlike the SDK's map with its own camera.
 */
public class MapView extends View {
	private final BaiduMap map = new BaiduMap(this);
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.rgb(236, 234, 226));
		linePaint.setColor(Color.rgb(33, 120, 230));
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(8);
		pointPaint.setColor(Color.rgb(33, 120, 230));
	}

	public BaiduMap getMap() {
		return map;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		double minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE, minLng = Double.MAX_VALUE, maxLng = -Double.MAX_VALUE;
		for (PolylineOptions line : map.polylines) {
			for (LatLng p : line.points) {
				minLat = Math.min(minLat, p.latitude);
				maxLat = Math.max(maxLat, p.latitude);
				minLng = Math.min(minLng, p.longitude);
				maxLng = Math.max(maxLng, p.longitude);
			}
		}
		if (minLat > maxLat) {
			return;
		}
		// 经度按中间纬度缩短，东西与南北同比例
		double midLat = (minLat + maxLat) / 2, midLng = (minLng + maxLng) / 2;
		double k = Math.cos(Math.toRadians(midLat));
		double span = Math.max((maxLng - minLng) * k, maxLat - minLat);
		float pad = 20;
		double scale = span == 0 ? 0 : Math.min(getWidth() - 2 * pad, getHeight() - 2 * pad) / span;
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		for (PolylineOptions line : map.polylines) {
			Path path = new Path();
			for (int i = 0; i < line.points.size(); i++) {
				LatLng p = line.points.get(i);
				float px = (float) (cx + (p.longitude - midLng) * k * scale);
				float py = (float) (cy - (p.latitude - midLat) * scale);
				if (i == 0) {
					path.moveTo(px, py);
				} else {
					path.lineTo(px, py);
				}
				// A dot on every vertex, which the SDK's polyline does not draw.
				canvas.drawCircle(px, py, 8, pointPaint);
			}
			canvas.drawPath(path, linePaint);
		}
	}
}
