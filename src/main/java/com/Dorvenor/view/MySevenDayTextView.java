/*
 * Row of day-of-week labels loaded from a string array. Each label is centered in an equal share
 * of the screen width, so with seven entries the columns line up with the seven-column calendar
 * grid. The view is the full screen width by one glyph height plus 50 px.
 */
package com.Dorvenor.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.RaltaVik.R;

public class MySevenDayTextView extends View {

    private Paint paint;
    private Context context;
    private String[] sevenDayArray;
    private DisplayMetrics metrics;
    private Rect rect;
    private int width, height;

    public MySevenDayTextView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        sevenDayArray = context.getResources().getStringArray(
                R.array.calendar_day_of_a_week);
        metrics = new DisplayMetrics();
        rect = new Rect();
        paint = new Paint();
        paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
        paint.setTextSize(TextSizeUtil.dpToPx(context, 13));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The context must be an Activity, or this cast throws ClassCastException.
        WindowManager wm = ((Activity) context).getWindowManager();
        wm.getDefaultDisplay().getMetrics(metrics);
        width = metrics.widthPixels;
        paint.getTextBounds("中", 0, "中".length(), rect);
        height = rect.height() + 50;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.WHITE);
        for (int i = 0; i < sevenDayArray.length; i++) {
            String txt = sevenDayArray[i];
            paint.getTextBounds(txt, 0, txt.length(), rect);
            // Column width uses integer division. For example, width 1080 with seven labels gives
            // 154 px columns, so a 40 px label at i = 2 starts at 308 + 57 = 365.
            canvas.drawText(txt, ((width / sevenDayArray.length) * i)
                    + ((width / sevenDayArray.length - rect.width()) / 2),
                    (height + rect.height()) / 2, paint);
        }
    }
}
