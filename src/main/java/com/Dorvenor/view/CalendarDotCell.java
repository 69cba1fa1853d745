/*
 * Calendar cell that draws its marker as a small filled dot near the top right instead of a ring,
 * using the setRectf override that onDraw calls.
 */
package com.Dorvenor.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.RectF;

public class CalendarDotCell extends CalendarCell {

    public CalendarDotCell(Context context) {
        super(context);
        mCirclePaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    void setRectf() {
        mTxtPaint.getTextBounds("中", 0, "中".length(), rect);
        int diameter = ((height + rect.height()) / 2);
        // For example, width 151, height 93 and diameter 66 give a box from x 116 to 129 and y 6 to
        // 20.
        rectf = new RectF((3 * width + diameter) / 4 - (height - diameter) / 2,
                (height - diameter) / 4, (3 * width + diameter) / 4,
                (height - diameter) * 3 / 4);
    }
}
