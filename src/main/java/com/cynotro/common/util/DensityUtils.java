/*
 * Converts dp to pixels from the display density; dpToPx, dipToPx and dp2px all forward to dip2px.
 */
package com.cynotro.common.util;

import android.content.Context;

/**
 * dp to pixels.
 */
public class DensityUtils {

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before truncating rounds: 10dp at density 1.5 gives 15.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dpToPx(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int dipToPx(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int dp2px(Context context, float dp) {
		return dip2px(context, dp);
	}
}
