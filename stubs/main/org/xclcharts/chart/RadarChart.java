/*
 * Stand-in for org.xclcharts.chart.RadarChart (XCL-Charts), with only the members this app
 * calls. A plain renderer: the web of axes and rings, each category at the end of its axis in its
 * label colour, each RadarData as a polygon, then the legend, the tapped point's focus ring and
 * the tooltip. The points drawn are kept, so that a tap can be matched to one.
 */
package org.xclcharts.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import org.xclcharts.common.IFormatterDoubleCallBack;
import org.xclcharts.event.click.PointPosition;
import org.xclcharts.renderer.XEnum;
import org.xclcharts.renderer.axis.DataAxis;
import org.xclcharts.renderer.info.ToolTip;
import org.xclcharts.renderer.plot.PlotLegend;

import java.util.ArrayList;
import java.util.List;

public class RadarChart {

	/** Radius of a data point, in pixels, for the hit test and the focus. */
	private static final float DOT_RADIUS = 8f;

	private float width, height;
	private float paddingLeft, paddingTop, paddingRight, paddingBottom;
	private List<String> categories = new ArrayList<String>();
	private List<RadarData> dataSource = new ArrayList<RadarData>();
	private List<Integer> labelColors = new ArrayList<Integer>();
	private final DataAxis dataAxis = new DataAxis();
	private final PlotLegend plotLegend = new PlotLegend();
	private final ToolTip toolTip = new ToolTip();
	private IFormatterDoubleCallBack dotLabelFormatter;

	private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint focusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint areaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private boolean listenItemClick = false;
	private float clickRange = 0;
	private boolean showClickedFocus = false;
	private PointF focusPoint;
	private float focusRadius;
	private final List<PointPosition> drawnPoints = new ArrayList<PointPosition>();

	public RadarChart() {
		labelPaint.setColor(Color.BLACK);
		labelPaint.setTextSize(18);
		linePaint.setColor(Color.GRAY);
		linePaint.setStyle(Paint.Style.STROKE);
		focusPaint.setStyle(Paint.Style.STROKE);
	}

	public void setChartRange(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public void setPadding(float left, float top, float right, float bottom) {
		paddingLeft = left;
		paddingTop = top;
		paddingRight = right;
		paddingBottom = bottom;
	}

	public void setCategories(List<String> categories) {
		this.categories = categories;
	}

	public void setDataSource(List<RadarData> dataSource) {
		this.dataSource = dataSource;
	}

	/** Colour of category i's label; a category without one is drawn with the label paint's. */
	public void setmLabelColors(List<Integer> labelColors) {
		this.labelColors = labelColors;
	}

	public DataAxis getDataAxis() {
		return dataAxis;
	}

	public PlotLegend getPlotLegend() {
		return plotLegend;
	}

	public Paint getLabelPaint() {
		return labelPaint;
	}

	public Paint getLinePaint() {
		return linePaint;
	}

	public Paint getFocusPaint() {
		return focusPaint;
	}

	public ToolTip getToolTip() {
		return toolTip;
	}

	public void setDotLabelFormatter(IFormatterDoubleCallBack formatter) {
		this.dotLabelFormatter = formatter;
	}

	public void ActiveListenItemClick() {
		listenItemClick = true;
	}

	/** Widens the distance from a point at which a tap still hits it. */
	public void extPointClickRange(int range) {
		clickRange = range;
	}

	public void showClikedFocus() {
		showClickedFocus = true;
	}

	public void showFocusPointF(PointF point, float radius) {
		focusPoint = point;
		focusRadius = radius;
	}

	/** The drawn point nearest to (x, y) within its hit distance, or null. */
	public PointPosition getPositionRecord(float x, float y) {
		if (!listenItemClick) {
			return null;
		}
		PointPosition nearest = null;
		double nearestDistance = DOT_RADIUS + clickRange;
		for (PointPosition p : drawnPoints) {
			double distance = Math.hypot(p.getPosition().x - x, p.getPosition().y - y);
			if (distance <= nearestDistance) {
				nearest = p;
				nearestDistance = distance;
			}
		}
		return nearest;
	}

	public boolean render(Canvas canvas) {
		drawnPoints.clear();
		int n = categories.size();
		float plotWidth = width - paddingLeft - paddingRight;
		float plotHeight = height - paddingTop - paddingBottom;
		if (n < 3 || plotWidth <= 0 || plotHeight <= 0) {
			return false;
		}
		float cx = paddingLeft + plotWidth / 2;
		float cy = paddingTop + plotHeight / 2;
		float radius = Math.min(plotWidth, plotHeight) / 2;
		double axisMax = dataAxis.getAxisMax() > 0 ? dataAxis.getAxisMax() : 1;
		int rings = Math.max(1, (int) Math.round(axisMax / dataAxis.getAxisSteps()));

		// axes and rings of the web, with the tick labels up the first axis
		Path path = new Path();
		for (int ring = 1; ring <= rings; ring++) {
			float r = radius * ring / rings;
			path.reset();
			for (int i = 0; i < n; i++) {
				PointF p = pointAt(cx, cy, r, i, n);
				if (i == 0) {
					path.moveTo(p.x, p.y);
				} else {
					path.lineTo(p.x, p.y);
				}
			}
			path.close();
			canvas.drawPath(path, linePaint);
			if (dataAxis.isShow()) {
				String tick = dataAxis.getFormatterLabel(Double.toString(axisMax * ring / rings));
				canvas.drawText(tick, cx + dataAxis.getTickLabelMargin(), cy - r, labelPaint);
			}
		}
		for (int i = 0; i < n; i++) {
			PointF end = pointAt(cx, cy, radius, i, n);
			canvas.drawLine(cx, cy, end.x, end.y, linePaint);
			PointF at = pointAt(cx, cy, radius + labelPaint.getTextSize() / 2, i, n);
			int oldColor = labelPaint.getColor();
			if (i < labelColors.size()) {
				labelPaint.setColor(labelColors.get(i));
			}
			Paint.Align oldAlign = labelPaint.getTextAlign();
			labelPaint.setTextAlign(at.x > cx + 1 ? Paint.Align.LEFT
					: at.x < cx - 1 ? Paint.Align.RIGHT : Paint.Align.CENTER);
			float y = at.y > cy + 1 ? at.y + labelPaint.getTextSize() : at.y < cy - 1 ? at.y
					: at.y + labelPaint.getTextSize() / 3;
			canvas.drawText(categories.get(i), at.x, y, labelPaint);
			labelPaint.setTextAlign(oldAlign);
			labelPaint.setColor(oldColor);
		}

		// each series as a polygon through its values
		for (int d = 0; d < dataSource.size(); d++) {
			RadarData data = dataSource.get(d);
			List<Double> values = data.getLinePoint();
			path.reset();
			for (int i = 0; i < n && i < values.size(); i++) {
				float r = (float) (radius * values.get(i) / axisMax);
				PointF p = pointAt(cx, cy, r, i, n);
				if (i == 0) {
					path.moveTo(p.x, p.y);
				} else {
					path.lineTo(p.x, p.y);
				}
				drawnPoints.add(new PointPosition(d, i, p, DOT_RADIUS));
			}
			path.close();
			if (data.getAreaStyle() == XEnum.DataAreaStyle.FILL) {
				areaPaint.setStyle(Paint.Style.FILL);
				areaPaint.setColor(data.getColor());
				areaPaint.setAlpha(100);
				canvas.drawPath(path, areaPaint);
			}
			areaPaint.setStyle(Paint.Style.STROKE);
			areaPaint.setColor(data.getColor());
			canvas.drawPath(path, areaPaint);
			if (data.getLabelVisible()) {
				for (PointPosition p : drawnPoints) {
					if (p.getDataID() != d) {
						continue;
					}
					Double value = values.get(p.getDataChildID());
					String label = dotLabelFormatter == null ? value.toString()
							: dotLabelFormatter.doubleFormatter(value);
					canvas.drawText(label, p.getPosition().x, p.getPosition().y,
							data.getPlotLine().getDotLabelPaint());
				}
			}
		}

		// legend, focus ring, tooltip
		if (plotLegend.isShow()) {
			float legendY = labelPaint.getTextSize();
			for (RadarData data : dataSource) {
				int oldColor = labelPaint.getColor();
				labelPaint.setColor(data.getColor());
				canvas.drawText(data.getKey(), 0, legendY, labelPaint);
				labelPaint.setColor(oldColor);
				legendY += labelPaint.getTextSize() * 1.2f;
			}
		}
		if (showClickedFocus && focusPoint != null) {
			canvas.drawCircle(focusPoint.x, focusPoint.y, focusRadius, focusPaint);
		}
		toolTip.render(canvas);
		return true;
	}

	/** The point at distance r from the centre on category i's axis, the first axis upwards. */
	private static PointF pointAt(float cx, float cy, float r, int i, int n) {
		double angle = -Math.PI / 2 + 2 * Math.PI * i / n;
		return new PointF((float) (cx + r * Math.cos(angle)), (float) (cy + r * Math.sin(angle)));
	}
}
