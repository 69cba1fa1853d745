/*
 * Base view of the charts in this package: a subclass draws its chart in render, which onDraw
 * calls. getPieDefaultSpadding gives the default space around a round chart; the subclass handles
 * the touches on its chart itself.
 */
package com.Dorvenor.view.radarchart;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.Dorvenor.view.TextSizeUtil;

import org.xclcharts.chart.RadarChart;

public abstract class DemoView extends View {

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

	/**
	 * Binds the chart's touches to view. RadarChart01View, the one chart here, hit-tests its taps
	 * in its own onTouchEvent, so there is nothing more to bind.
	 */
	protected void bindTouch(View view, RadarChart chart) {
	}
}
