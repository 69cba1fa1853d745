/*
 * Stand-in for org.xclcharts.renderer.info.ToolTip (XCL-Charts), with only the members this app
 * calls: lines of text drawn at a place on the chart at its next render, then dropped.
 */
package org.xclcharts.renderer.info;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

public class ToolTip {

	private float x, y;
	private final List<String> texts = new ArrayList<String>();
	private final List<Paint> paints = new ArrayList<Paint>();

	public void setCurrentXY(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void addToolTip(String text, Paint paint) {
		texts.add(text);
		paints.add(paint);
	}

	public void render(Canvas canvas) {
		float lineY = y;
		for (int i = 0; i < texts.size(); i++) {
			Paint paint = paints.get(i);
			lineY += paint.getTextSize() * 1.2f;
			canvas.drawText(texts.get(i), x, lineY, paint);
		}
		texts.clear();
		paints.clear();
	}
}
