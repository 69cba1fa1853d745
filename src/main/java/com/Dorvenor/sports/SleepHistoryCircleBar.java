/*
 * Draws a square pie chart: a white disc with a grey shadow, then one sector per data value, sized
 * in proportion to the total and drawn clockwise from the top. Colors cycle through the color
 * list. Until update replaces them, the chart shows the sample values 63 and 27 in two colors.
 * onMeasure sizes the drawing rectangle and shadow relative to a 500-unit base width.
 */
package com.Dorvenor.sports;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.RaltaVik.R;

import java.util.ArrayList;
import java.util.List;

public class SleepHistoryCircleBar extends View {
    /**
     * The color paint is reused for every sector by changing its color; the default paint draws
     * only the background disc.
     */
    private Paint mColorWheelPaint,mDefaultWheelPaint;
    private RectF mColorWheelRectangle = new RectF();
    private float pressExtraStrokeWidth;
    private float circleStrokeWidth;
    private List<Integer> mData = new ArrayList<Integer>();
    private List<Integer> mColors = new ArrayList<Integer>();
    public SleepHistoryCircleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }
    public SleepHistoryCircleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }
    public void init(AttributeSet attrs, int defStyle){
        mColorWheelPaint = new Paint();
        mColorWheelPaint.setColor(Color.rgb(240,130,0));
        mColorWheelPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mColorWheelPaint.setStrokeCap(Paint.Cap.ROUND);
        mColorWheelPaint.setAntiAlias(true);
        
        mDefaultWheelPaint = new Paint();
        mDefaultWheelPaint.setColor(Color.rgb(255,255,255));
        mDefaultWheelPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mDefaultWheelPaint.setStrokeCap(Paint.Cap.ROUND);
        mDefaultWheelPaint.setAntiAlias(true);
        // Sample data: 63 of a 90 total gives a 252° sector, and 27 gives 108°.
        mData.add(63);
        mData.add(27);
        mColors.add(getResources().getColor(R.color.dark_yellow));
        mColors.add(getResources().getColor(R.color.dark_blue));
    }

    @Override
    protected void onDraw(Canvas canvas) {
    	// The background is drawn before the data checks, so it appears even when there is no
    	// data.
    	canvas.drawArc(mColorWheelRectangle, 0, 359, true, mDefaultWheelPaint);
        if(mData==null || mData.size() ==0){
            return;
        }
        int totaltime = 0;
        for(int i=0;i<mData.size();i++) {
            totaltime += mData.get(i);
        }
        // A zero total draws only the background and avoids dividing by zero.
        if(totaltime != 0){
            float startAngel = -90;
            for(int i=0;i<mData.size();i++) {
                // For example, 63 / 90 * 360 = 252.
                float sweepAngel = (mData.get(i) / 1f / totaltime * 360);
                // Every sector except the last uses its computed sweep. The last one sweeps up to
                // 270° (the top again), so rounding leaves no gap: after 252° the start is 162 and
                // the sweep is 270 - 162 = 108.
                if(i!= mData.size()-1){
                    // The modulo cycles colors when there are more values than colors; an empty
                    // color list makes it throw.
                    mColorWheelPaint.setColor(mColors.get(i%mColors.size()));
                    canvas.drawArc(mColorWheelRectangle, startAngel, sweepAngel, true, mColorWheelPaint);
                    startAngel+=sweepAngel;
                }
                else{
                    // With a zero last value, the remaining arc is drawn without its center, in
                    // the color left over from the previous sector.
                    if(sweepAngel==0){
                        canvas.drawArc(mColorWheelRectangle, startAngel, 270-startAngel , false, mColorWheelPaint);
                    }
                    else{
                        mColorWheelPaint.setColor(mColors.get(i%mColors.size()));
                        canvas.drawArc(mColorWheelRectangle, startAngel, 270-startAngel , true, mColorWheelPaint);
                    }
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width,height;
        height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);

        // The view is forced square using the smaller side.
        int size = Math.min(width, height);
        width = size;
        height = size;
        setMeasuredDimension(width, height);
        // At width 500 the inset is 20 + 2 = 22, so the rectangle spans 22 to 478; the shadow
        // radius is 10.
        circleStrokeWidth = Textscale(20, width);
        pressExtraStrokeWidth = Textscale(2, width);
        mColorWheelRectangle.set(circleStrokeWidth + pressExtraStrokeWidth, circleStrokeWidth + pressExtraStrokeWidth,
                width - circleStrokeWidth - pressExtraStrokeWidth, height - circleStrokeWidth - pressExtraStrokeWidth);
        mDefaultWheelPaint.setShadowLayer(Textscale(10, width), 0, 0, Color.rgb(127,127,127));
    }

    public void update(List<Integer> data,List<Integer> colors){
        // The lists are stored by reference, so later changes by the caller show up on the next
        // redraw.
        mData = data;
        mColors = colors;
        invalidate();
    }

    // 按 500 的基准尺寸把 n 缩放到 m
    public float Textscale(float n, float m){
        // For example, Textscale(20, 250) = 10.
        return (n/500)*m;
    }
}
