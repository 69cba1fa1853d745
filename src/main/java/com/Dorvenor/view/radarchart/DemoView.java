/*
 * Base view of the charts in this package: a subclass draws its chart in render, which onDraw
 * calls. getPieDefaultSpadding gives the default space around a round chart, and bindTouch lets a
 * finger drag the bound chart around the view (a subclass that handles touches itself overrides
 * onTouchEvent instead).
 */
package com.Dorvenor.view.radarchart;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.Dorvenor.view.TextSizeUtil;

import org.xclcharts.chart.RadarChart;

public abstract class DemoView extends View {

	private View touchView;
	private RadarChart touchChart;
	private float lastX, lastY;

	public DemoView(Context context) {
		super(context);
	}

	public DemoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DemoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public abstract void render(Canvas canvas);

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		render(canvas);
	}

	/**
	 * @return left, top, right and bottom space in px around a round chart: 20 dp on each side and
	 *         40 dp on top, for a title.
	 */
	protected int[] getPieDefaultSpadding() {
		int side = TextSizeUtil.dpToPx(getContext(), 20);
		return new int[] { side, TextSizeUtil.dpToPx(getContext(), 40), side, side };
	}

	/** A drag on this view moves chart, and view is redrawn. */
	protected void bindTouch(View view, RadarChart chart) {
		touchView = view;
		touchChart = chart;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (touchChart == null) {
			return super.onTouchEvent(event);
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			touchChart.setTranslateXY(event.getX() - lastX, event.getY() - lastY);
			touchView.invalidate();
		}
		lastX = event.getX();
		lastY = event.getY();
		return true;
	}
}
