/*
 * Converts dp to whole pixels, rounding: 20 dp at density 1.5 gives 30.
 */
package com.Dorvenor.view;

import android.content.Context;

public class TextSizeUtil {

	public static int dpToPx(Context context, int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
