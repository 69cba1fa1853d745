/*
 * Adds an update that shows an int as its own decimal label, for example 30 as "30".
 */
package com.Dorvenor.sports;

import android.content.Context;
import android.util.AttributeSet;

/** 历史页的圆环：显示整数值占目标的比例 */
public class HistoryCircleBar extends CircleBar {
	public HistoryCircleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void update(int value, int animationMs) {
		update(value, String.valueOf(value), animationMs);
	}
}
