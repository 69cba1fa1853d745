/*
 * Horizontal progress track with a colored fill and a rounded label bubble above the current
 * position, joined to the track by a small pointer. setProgress sets the color, label and
 * fraction, then redraws. onMeasure fixes the view at full screen width and 60 dp height and
 * derives the usable track length that onDraw scales the fraction by. The bubble is shifted inward
 * so it never passes either end of the track.
 */
package com.Dorvenor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class MyProgressBar extends View {
    /**
     * progress bar
     */
    private Paint progressBgPaint, progressPaint, txtPaint, txtBgPaint;

    /**
     * 整个控件的宽度和高度
     */
    private int width, height;
    /**
     * 进度条离左边的距离
     */
    private int sideWidth;
    /**
     * 进度条有效的长度
     */
    private int progressAll;
    /**
     * 进度
     */
    private float progress = 0;
    /**
     * 文字的内容
     */
    private String txt = "";

    private int paddingBottom;
    private int paddingTxt;
    private Rect rect;
    private RectF rectF;
    private Path path;
    private float txtStart;

    public MyProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {

        progressBgPaint = new Paint();
        progressBgPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        progressBgPaint.setAntiAlias(true);
        progressBgPaint.setStrokeWidth(5);
        progressBgPaint.setColor(Color.GRAY);

        progressPaint = new Paint();
        progressPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(5);
        progressPaint.setColor(Color.RED);

        txtPaint = new Paint();
        txtPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        txtPaint.setAntiAlias(true);
        txtPaint.setTextSize(40);
        txtPaint.setFakeBoldText(true);
        txtPaint.setColor(Color.WHITE);

        txtBgPaint = new Paint();
        txtBgPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        txtBgPaint.setAntiAlias(true);
        txtBgPaint.setStrokeWidth(5);
        txtBgPaint.setColor(Color.RED);

        sideWidth = TextSizeUtil.dpToPx(getContext(), 30);
        paddingBottom = TextSizeUtil.dpToPx(getContext(), 20);
        paddingTxt = TextSizeUtil.dpToPx(getContext(), 10);

        rect = new Rect();
        rectF = new RectF();
        path = new Path();

    }

    /**
     * @param color
     *            color of the progress and of the text background
     * @param txt
     *            text shown above the progress
     * @param progressToDraw
     *            progress to draw
     */
    public void setProgress(int color, String txt, float progressToDraw) {
        progressPaint.setColor(color);
        txtBgPaint.setColor(color);
        this.txt = txt;
        progress = progressToDraw;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getContext().getResources().getDisplayMetrics().widthPixels;
        height = TextSizeUtil.dpToPx(getContext(), 60);
        // onDraw relies on this value being set here. For example, width 1080 and sideWidth 90
        // give 900.
        progressAll = width - 2 * sideWidth;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        canvas.drawLine(sideWidth, height - paddingBottom, width - sideWidth,
                height - paddingBottom, progressBgPaint);
        // The fill ends at sideWidth + progressAll * progress: 0 draws nothing, 1 reaches the
        // right end, and 0.5 in the example reaches 540.
        canvas.drawLine(sideWidth,
                height - paddingBottom,
                progressAll * progress + sideWidth, height
                        - paddingBottom, progressPaint);
        txtPaint.getTextBounds(txt, 0, txt.length(),rect);
        txtStart=sideWidth + progressAll * progress-rect.width() / 2;
        // The bubble extends paddingTxt/2 past the text on each side and must not start before the
        // track. For example, text 100 wide with paddingTxt 30 at progress 0 gives 40, moved to
        // 105 so the bubble's left edge is 90.
        if (txtStart- paddingTxt/2 < sideWidth) {
            txtStart=sideWidth + paddingTxt/ 2;
        }
        // Same clamp on the right: the bubble's right edge is held at width - sideWidth.
        if (txtStart+ rect.width()+ paddingTxt / 2 > width - sideWidth){
            txtStart=width - sideWidth- paddingTxt / 2- rect.width();
        }
        // The bubble's bottom sits paddingTxt above the track, and its height is the text height
        // plus paddingTxt.
        rectF.bottom = height - paddingBottom - paddingTxt;
        rectF.top = height - paddingBottom - paddingTxt - paddingTxt
                - rect.height();
        rectF.left = txtStart - paddingTxt / 2;
        rectF.right = txtStart + paddingTxt / 2
                + rect.width();
        canvas.drawRoundRect(rectF, 5.0f, 5.0f, txtBgPaint);
        path.reset();
        // The pointer apex is 4 px above the track at the fill end, and its base lies along the
        // bubble's bottom edge, paddingTxt/3 to either side.
        path.moveTo(sideWidth + progressAll * progress,
                height - paddingBottom - 4);
        path.lineTo(sideWidth + progressAll * progress - paddingTxt / 3,
                height - paddingBottom  - paddingTxt);

        // Near the right end the right base corner would pass the track, so the bubble's right
        // edge is used instead.
        if (sideWidth + progressAll * progress + paddingTxt / 3 < width - sideWidth) {
            path.lineTo(sideWidth + progressAll * progress
                    + paddingTxt / 3, height - paddingBottom - paddingTxt);
        } else {
            path.lineTo(txtStart+ rect.width()+ paddingTxt / 2, height
                    - paddingBottom - paddingTxt);
        }
        path.close();
        canvas.drawPath(path, txtBgPaint);

        
        // A baseline paddingTxt/2 above the bubble's bottom keeps the white text inside the
        // bubble.
        canvas.drawText(txt,txtStart,
                        height - paddingBottom - paddingTxt - paddingTxt / 2,txtPaint);
        super.onDraw(canvas);
    }
}
