/*
 * A wheel whose visible item count can change at runtime; requestLayout re-measures the view and
 * invalidate redraws it.
 */
package com.Dorvenor.adapter;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 闹钟界面的滚轮，可设置显示的条目数
 */
public class ClockWheelView extends WheelView {

	public ClockWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}
}
