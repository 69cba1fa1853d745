/*
 * Adds nothing to CircleBar; callers use its update, setText and setMaxstepnumber.
 */
package com.Dorvenor.sports;

import android.content.Context;
import android.util.AttributeSet;

/** 计步页的圆环 */
public class SportStepCircleBar extends CircleBar {
	public SportStepCircleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
