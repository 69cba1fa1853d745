/*
 * Stand-in for com.github.mikephil.charting.charts.BarChart (MPAndroidChart 1.x), with only the
 * members this app calls. A plain renderer: the data sets are drawn as grouped bars, one group per
 * x label, with y labels, the values over the bars, the x labels, the legend and the description
 * as the setters ask. It has no 3D bars, bar shadow, grid, touch or zoom, so the setters for
 * those change nothing.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.XLabels;

import java.math.BigDecimal;
import java.util.ArrayList;

public class BarChart extends View {

	/** Part of a group's width left empty, half on each side of its bars. */
	private static final float GROUP_SPACE = 0.2f;
	private static final int Y_LABEL_COUNT = 5;

	private BarData data;
	private final XLabels xLabels = new XLabels();
	private int maxVisibleValueCount = 100;
	private String unit = "";
	private String description = "Description.";
	private int valueDigits = -1;
	private boolean drawYLabels = true;
	private boolean drawLegend = true;
	private boolean drawYValues = true;
	private float phaseY = 1f;

	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint axisPaint = new Paint();

	public BarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		textPaint.setColor(Color.BLACK);
		textPaint.setTextSize(10 * density);
		axisPaint.setColor(Color.GRAY);
		axisPaint.setStrokeWidth(density);
	}

	public void setData(BarData data) {
		this.data = data;
		invalidate();
	}

	public XLabels getXLabels() {
		return xLabels;
	}

	/** Values are written over the bars only while the chart has fewer entries than this. */
	public void setMaxVisibleValueCount(int count) {
		this.maxVisibleValueCount = count;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/** Decimals of the values written; below 0, as many as the value needs. */
	public void setValueDigits(int digits) {
		this.valueDigits = digits;
	}

	public void set3DEnabled(boolean enabled) {
	}

	public void setPinchZoom(boolean enabled) {
	}

	public void setDrawBarShadow(boolean enabled) {
	}

	public void setDrawVerticalGrid(boolean enabled) {
	}

	public void setDrawGridBackground(boolean enabled) {
	}

	public void setDrawYLabels(boolean enabled) {
		this.drawYLabels = enabled;
	}

	public void setDrawLegend(boolean enabled) {
		this.drawLegend = enabled;
	}

	public void setDrawYValues(boolean enabled) {
		this.drawYValues = enabled;
	}

	/** Lets the bars grow from the x axis to their values in durationMillis. */
	public void animateY(int durationMillis) {
		ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(durationMillis);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				phaseY = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (data == null || data.getXVals().isEmpty()) {
			return;
		}
		ArrayList<BarDataSet> sets = data.getDataSets();
		float yMax = 0;
		int entryCount = 0;
		for (BarDataSet set : sets) {
			entryCount += set.getEntryCount();
			for (BarEntry e : set.getYVals()) {
				yMax = Math.max(yMax, e.getVal());
			}
		}
		if (yMax <= 0) {
			yMax = 1;
		}
		float textHeight = textPaint.getTextSize();
		float left = drawYLabels ? textPaint.measureText(format(yMax)) + textHeight / 2 : 0;
		float top = textHeight * 1.5f;
		float bottom = getHeight() - textHeight * 1.5f;
		if (drawLegend || description.length() > 0) {
			bottom -= textHeight * 1.5f;
		}
		float right = getWidth() - textHeight / 2;
		if (xLabels.getPosition() == XLabels.XLabelPosition.TOP) {
			top += textHeight * 1.5f;
			bottom += textHeight * 1.5f;
		}
		float plotHeight = bottom - top;

		// y axis, x axis and the y labels
		canvas.drawLine(left, top, left, bottom, axisPaint);
		canvas.drawLine(left, bottom, right, bottom, axisPaint);
		if (drawYLabels) {
			textPaint.setTextAlign(Paint.Align.RIGHT);
			for (int i = 0; i <= Y_LABEL_COUNT; i++) {
				float y = bottom - plotHeight * i / Y_LABEL_COUNT;
				canvas.drawText(format(yMax * i / Y_LABEL_COUNT), left - textHeight / 4,
						y + textHeight / 3, textPaint);
			}
		}

		// the bars: group x holds one bar of each set, side by side
		int groups = data.getXVals().size();
		float groupWidth = (right - left) / groups;
		float barWidth = groupWidth * (1 - GROUP_SPACE) / Math.max(1, sets.size());
		boolean drawValues = drawYValues && entryCount < maxVisibleValueCount;
		textPaint.setTextAlign(Paint.Align.CENTER);
		for (int s = 0; s < sets.size(); s++) {
			BarDataSet set = sets.get(s);
			ArrayList<BarEntry> entries = set.getYVals();
			for (int i = 0; i < entries.size(); i++) {
				BarEntry e = entries.get(i);
				if (e.getXIndex() < 0 || e.getXIndex() >= groups) {
					continue;
				}
				float barLeft = left + groupWidth * e.getXIndex() + groupWidth * GROUP_SPACE / 2
						+ barWidth * s;
				float barTop = bottom - plotHeight * e.getVal() / yMax * phaseY;
				barPaint.setColor(set.getColor(i));
				canvas.drawRect(barLeft, barTop, barLeft + barWidth, bottom, barPaint);
				if (drawValues) {
					canvas.drawText(format(e.getVal()) + unit, barLeft + barWidth / 2,
							barTop - textHeight / 4, textPaint);
				}
			}
		}

		// the x labels, every step-th one so that they keep their space between them
		float labelWidth = 0;
		for (String label : data.getXVals()) {
			labelWidth = Math.max(labelWidth, textPaint.measureText(label));
		}
		labelWidth += textPaint.measureText("h") * xLabels.getSpaceBetweenLabels();
		int step = Math.max(1, (int) Math.ceil(labelWidth / groupWidth));
		textPaint.setTextAlign(xLabels.isCenterXLabelText() ? Paint.Align.CENTER : Paint.Align.LEFT);
		float labelY = xLabels.getPosition() == XLabels.XLabelPosition.TOP ? top - textHeight / 2
				: bottom + textHeight * 1.2f;
		for (int x = 0; x < groups; x += step) {
			float labelX = left + groupWidth * x;
			if (xLabels.isCenterXLabelText()) {
				labelX += groupWidth / 2;
			}
			canvas.drawText(data.getXVals().get(x), labelX, labelY, textPaint);
		}

		// legend at the bottom left, description at the bottom right
		float footY = getHeight() - textHeight / 2;
		if (drawLegend) {
			textPaint.setTextAlign(Paint.Align.LEFT);
			float legendX = left;
			for (BarDataSet set : sets) {
				barPaint.setColor(set.getColor(0));
				canvas.drawRect(legendX, footY - textHeight * 0.8f, legendX + textHeight * 0.8f, footY,
						barPaint);
				legendX += textHeight;
				canvas.drawText(set.getLabel(), legendX, footY, textPaint);
				legendX += textPaint.measureText(set.getLabel()) + textHeight;
			}
		}
		if (description.length() > 0) {
			textPaint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(description, right, footY, textPaint);
		}
	}

	private String format(float value) {
		if (valueDigits < 0) {
			return new BigDecimal(Float.toString(value)).stripTrailingZeros().toPlainString();
		}
		return String.format("%." + valueDigits + "f", value);
	}
}
