/*
 * Lets callers set the icon drawn above the value; the view redraws at once.
 */
package com.Dorvenor.sports;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

/** 羽毛球和跳绳页的圆环，中间带当前项目的图标 */
public class SportBadminCircleBar extends CircleBar {
	public SportBadminCircleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setmBitmap(Bitmap bitmap) {
		mBitmap = bitmap;
		invalidate();
	}
}
