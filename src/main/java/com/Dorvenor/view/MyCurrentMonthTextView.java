/*
 * Header view that shows a caption at the center between two filled triangles, one pointing left
 * at the left edge and one pointing right at the right edge. A press near either edge becomes a
 * previous or next callback, and setText replaces the caption and redraws. Width is always the
 * full screen width and height one glyph plus 50 px, whatever the parent allows.
 */
package com.Dorvenor.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

public class MyCurrentMonthTextView extends View {
    private Context context;
    private String text = "十一月 2015";
    private Paint paintTxt;
    private int width, height;
    private Rect rect;
    private DisplayMetrics metrics;
    private Path path;

    /**
     * Optional; presses are ignored while it is null.
     */
    private MyCurrentMonthTextViewOnClickListener listener;

    public MyCurrentMonthTextViewOnClickListener getListener() {
        return listener;
    }

    public void setListener(MyCurrentMonthTextViewOnClickListener listener) {
        this.listener = listener;
    }

    public MyCurrentMonthTextView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        metrics = new DisplayMetrics();
        rect = new Rect();
        path = new Path();
        paintTxt = new Paint();
        paintTxt.setColor(Color.BLACK);
        paintTxt.setAntiAlias(true);
        paintTxt.setTextSize(TextSizeUtil.dpToPx(context, 20));
        paintTxt.setStrokeWidth(7f);
        paintTxt.setStyle(Paint.Style.FILL);
        paintTxt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Only the initial press is checked, so one tap fires once. Each edge zone is height
        // pixels wide, and a press in the middle does nothing.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();

            if (x < height) {
                if (listener != null) {
                    listener.onPre();
                }
            } else if (x > (width - height)) {
                if (listener != null) {
                    listener.onNext();
                }
            }

        }

        return super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The context must be an Activity, or this cast throws ClassCastException.
        WindowManager wm = ((Activity) context).getWindowManager();
        wm.getDefaultDisplay().getMetrics(metrics);
        width = metrics.widthPixels;
        paintTxt.getTextBounds("中", 0, "中".length(), rect);
        // Height comes from a reference glyph and not from the caption, so it stays the same
        // whatever text is set.
        height = rect.height() + 50;
        setMeasuredDimension(width, height);
    }

    public void setText(String txt) {
        this.text = txt;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.WHITE);
        paintTxt.getTextBounds(text, 0, text.length(), rect);

        canvas.drawText(text, (width - rect.width()) / 2,
                (height + rect.height()) / 2, paintTxt);

        paintTxt.getTextBounds("中", 0, "中".length(), rect);
        path.reset();
        // The triangles are 80 percent of the reference glyph's size and are centered in the first
        // and last seventh of the width, matching a calendar column.
        int sanjiaoWidth = (int) (rect.width() * 0.8);
        int sanjiaoHeight = (int) (rect.height() * 0.8);
        // For example, with width 1080 and sanjiaoWidth 40 the column is 154 wide, the apex sits
        // at x 57 on the midline and the base at x 97.
        path.moveTo((width / 7 - sanjiaoWidth) / 2, (height / 2)); // 此点为多边形的起点
        path.lineTo((width / 7 + sanjiaoWidth) / 2, (height + sanjiaoHeight)
                / 2);
        path.lineTo((width / 7 + sanjiaoWidth) / 2, (height - sanjiaoHeight)
                / 2);
        path.close(); // 使这些点构成封闭的多边形
        canvas.drawPath(path, paintTxt);

        path.reset();
        // Subtracting the same offsets from width mirrors the left triangle into a right-pointing
        // one.
        path.moveTo(width - (width / 7 - sanjiaoWidth) / 2, (height / 2)); // 此点为多边形的起点
        path.lineTo(width - (width / 7 + sanjiaoWidth) / 2,
                (height + sanjiaoHeight) / 2);
        path.lineTo(width - (width / 7 + sanjiaoWidth) / 2,
                (height - sanjiaoHeight) / 2);
        path.close(); // 使这些点构成封闭的多边形
        canvas.drawPath(path, paintTxt);
    }
}
