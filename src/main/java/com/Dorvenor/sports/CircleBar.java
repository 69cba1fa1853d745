/*
 * A square view that draws a full grey ring and an orange arc that starts at the top and covers
 * value / maximum of the circle. update animates the arc from its current angle to the new one,
 * and sets the large value text. onMeasure picks the square size and scales the stroke, the text
 * sizes and the arc's bounds from a base size of 500. An optional icon, set by subclasses, is
 * drawn above the value, and the caption goes below it.
 */
package com.Dorvenor.sports;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** 运动圆环的共用部分：按 value/最大值 画弧(带动画)，中间画图标、数值和说明文字 */
public class CircleBar extends View {
	private Paint mColorWheelPaint, mDefaultWheelPaint, mValuePaint, mTextPaint;
	/**
	 * Inset by half the stroke so the thick ring stays inside the view.
	 */
	private RectF mColorWheelRectangle = new RectF();
	private float circleStrokeWidth;
	/**
	 * Zero or below gives an empty arc.
	 */
	private int maxstepnumber;
	/**
	 * Current arc angle in degrees; only the animator changes it.
	 */
	private float mSweepAngle;
	private String mText = "";
	private String mLabel = "0";
	private ValueAnimator mAnimator;
	protected Bitmap mBitmap;

	public CircleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mColorWheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mColorWheelPaint.setColor(Color.rgb(240, 130, 0));
		mColorWheelPaint.setStyle(Paint.Style.STROKE);
		mColorWheelPaint.setStrokeCap(Paint.Cap.ROUND);

		mDefaultWheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mDefaultWheelPaint.setColor(Color.rgb(220, 220, 220));
		mDefaultWheelPaint.setStyle(Paint.Style.STROKE);

		mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mValuePaint.setColor(Color.rgb(240, 130, 0));
		mValuePaint.setTextAlign(Paint.Align.CENTER);

		mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setColor(Color.GRAY);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
	}

	/** 圆环下方的说明文字 */
	public void setText(String text) {
		mText = text;
		invalidate();
	}

	/** 圆环满一圈对应的值 */
	public void setMaxstepnumber(int maxstepnumber) {
		// Does not redraw or change a running animation; it only affects the next update.
		this.maxstepnumber = maxstepnumber;
	}

	/** 显示 label，圆弧在 animationMs 毫秒内转到 value/最大值 */
	public void update(double value, String label, int animationMs) {
		mLabel = label;
		// With a maximum of 10000, a value of 2500 gives 0.25 × 360 = 90 degrees; 15000 is capped
		// at a full 360.
		float target = maxstepnumber <= 0 ? 0 : (float) Math.min(value / maxstepnumber, 1) * 360;
		if (mAnimator != null) {
			// Cancelling the old animator keeps two of them from setting the angle at once.
			mAnimator.cancel();
		}
		// Starts from the current angle, so an update during an animation carries on from where
		// the arc is.
		mAnimator = ValueAnimator.ofFloat(mSweepAngle, target);
		mAnimator.setDuration(animationMs);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mSweepAngle = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		mAnimator.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawArc(mColorWheelRectangle, 0, 360, false, mDefaultWheelPaint);
		// -90 degrees is the top, and the arc sweeps clockwise from there.
		canvas.drawArc(mColorWheelRectangle, -90, mSweepAngle, false, mColorWheelPaint);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		if (mBitmap != null) {
			// The icon's bottom edge sits one value text size above the centre.
			canvas.drawBitmap(mBitmap, cx - mBitmap.getWidth() / 2f,
					cy - mValuePaint.getTextSize() - mBitmap.getHeight(), null);
		}
		// Moving the baseline down by a third of the text size roughly centres the digits
		// vertically.
		canvas.drawText(mLabel, cx, cy + mValuePaint.getTextSize() / 3, mValuePaint);
		canvas.drawText(mText, cx, cy + mValuePaint.getTextSize() / 3 + mTextPaint.getTextSize() * 1.5f, mTextPaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		// Takes the smaller side so the ring is round.
		int size = Math.min(width, height);
		setMeasuredDimension(size, size);
		// A 500 px side gives a stroke of 30, value text of 90 and caption text of 45; a 250 px
		// side halves each.
		circleStrokeWidth = Textscale(30, size);
		mColorWheelPaint.setStrokeWidth(circleStrokeWidth);
		mDefaultWheelPaint.setStrokeWidth(circleStrokeWidth);
		mValuePaint.setTextSize(Textscale(90, size));
		mTextPaint.setTextSize(Textscale(45, size));
		// Half the stroke plus a small scaled margin.
		float inset = circleStrokeWidth / 2 + Textscale(2, size);
		mColorWheelRectangle.set(inset, inset, size - inset, size - inset);
	}

	// 按 500 的基准尺寸把 n 缩放到 m
	private float Textscale(float n, float m) {
		return (n / 500) * m;
	}
}
