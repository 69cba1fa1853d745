/*
 * Custom view that draws one calendar day: a solid background, the day text in bold at the center
 * and, when enabled and text is present, a circle outline around it. Its size comes from the
 * screen width and not from the parent's measure specs, so seven cells fill one screen row.
 * Setters change a paint or flag and request a redraw. setRectf rebuilds the marker box from the
 * measured size, and subclasses override it to move the marker.
 */
package com.Dorvenor.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

public class CalendarCell extends View {
    protected Paint mCirclePaint, mTxtPaint;
    protected int width, height;
    /**
     * Scratch rectangle reused for text bounds on every measure and draw, so no allocation happens
     * per frame.
     */
    protected Rect rect = new Rect();
    private String txt = "";
    private int mTxtColor = Color.BLACK;
    private int mBackgroundColor = Color.WHITE;
    private Context context;
    private boolean showCircle = true;
    private int circleColor = Color.WHITE;
    protected RectF rectf;

    public CalendarCell(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    public int getmTxtColor() {
        return mTxtColor;
    }

    public void setmTxtColor(int mTxtColor) {
        this.mTxtColor = mTxtColor;
        mTxtPaint.setColor(mTxtColor);
        invalidate();
    }

    public void setCircleColor(int color) {
        this.circleColor = color;
        this.mCirclePaint.setColor(color);
        this.invalidate();
    }

    public void setmBackgroundColor(int mBackgroundColor) {
        this.mBackgroundColor = mBackgroundColor;
        invalidate();
    }

    public void setText(String txt) {
        this.txt = txt;
    }

    public String getTxt() {
        return txt;
    }

    public boolean isShowCircle() {
        return showCircle;
    }

    public void setShowCircle(boolean showCircle) {
        this.showCircle = showCircle;
        invalidate();
    }

    private void init(Context context) {
        mCirclePaint = new Paint();
        mCirclePaint.setStrokeWidth(5f);
        mCirclePaint.setColor(circleColor);
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setAntiAlias(true);
        mTxtPaint = new Paint();
        mTxtPaint.setStrokeWidth(2f);
        mTxtPaint.setColor(Color.BLUE);
        mTxtPaint.setAntiAlias(true);
        mTxtPaint.setStyle(Paint.Style.FILL);
        mTxtPaint.setTextSize(TextSizeUtil.dpToPx(context, 15));
        mTxtPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        getPreferredSize();
        setMeasuredDimension(width, height);
        setRectf();
    }

    void setRectf() {
        // A fixed reference glyph sets the text height, so the marker is the same size whatever
        // day string the cell shows.
        mTxtPaint.getTextBounds("中", 0, "中".length(), rect);
        // This is the circle's diameter: the mean of the cell height and the glyph height. For
        // example, height 93 and glyph height 40 give 66, a 66 px square centered in the cell.
        int diameter = ((height + rect.height()) / 2);
        rectf = new RectF((width - diameter) / 2, (height - diameter) / 2, (width + diameter) / 2, (height + diameter) / 2);
    }

    private void getPreferredSize() {
        // The context must be an Activity, or this cast throws ClassCastException.
        WindowManager wm = ((Activity) context).getWindowManager();
        DisplayMetrics mt = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(mt);
        // For example, a 1080 px wide screen gives 1080/7 - 3 = 151 and a height of
        // (int)(151*0.618) = 93.
        width = (mt.widthPixels / 7) - 3;
        height = (int) (width * 0.618);
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawColor(mBackgroundColor);
        if (txt.length() > 0) {
            mTxtPaint.getTextBounds(txt, 0, txt.length(), rect);
            int txtWidth = rect.width();
            int txtHeight = rect.height();
            // Placing the baseline at (height+txtHeight)/2 roughly centers the text bounds
            // vertically, since glyphs sit mostly above the baseline.
            canvas.drawText(txt, (width - txtWidth) / 2, (height + txtHeight) / 2, mTxtPaint);
            if (showCircle) {
                // Recomputed on each draw, so the box follows the current size and any subclass
                // override.
                setRectf();
                Log.i("CalendarCell", canvas.toString());
                Log.i("CalendarCell", rectf.toString());
                Log.i("CalendarCell", mCirclePaint.toString());
                // A sweep from 0 to 360 with useCenter false traces the whole oval inscribed in
                // rectf.
                canvas.drawArc(rectf, 0, 360, false, mCirclePaint);
            }
        }
    }

}
