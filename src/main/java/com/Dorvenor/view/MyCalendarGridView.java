/*
 * Seven-column grid sized to hold six rows of the screen-width calendar cells. Its gray background
 * shows through the 1 px and 2 px spacing as grid lines.
 */
package com.Dorvenor.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.GridView;
import android.widget.LinearLayout;

public class MyCalendarGridView extends GridView {
    private Context context;

    public MyCalendarGridView(Context context) {
        super(context);
        this.context = context;
        initLayoutParams();
    }

    private void initLayoutParams() {
        // Height is six rows of width/7 * 0.618, plus 10 px. For example, a 1080 px screen gives
        // (int)(154*6*0.618+10) = 581.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (((context.getResources().getDisplayMetrics().widthPixels / 7) * 6 * 0.618 + 10)));
        setLayoutParams(params);
        setHorizontalSpacing(1);
        setVerticalSpacing(2);
        setNumColumns(7);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.GRAY);
        setPadding(-10, -10, -15, -10);
    }
}
