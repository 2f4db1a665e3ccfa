/*
 * Looks resources up by id through the context AppContext.getContext() returns, so results follow
 * that context's configuration rather than a caller's.
 */
package com.cynotro.common.util;

import android.graphics.drawable.Drawable;

import com.cynotro.common.app.AppContext;

/**
 * Resource lookup by id through the application context.
 */
public class ResourceUtils {

	public static String getString(int resId, Object... formatArgs) {
		// With no arguments the plain getString is used, so a text holding a lone % is not passed
		// through the formatter.
		if (formatArgs.length == 0) {
			return AppContext.getContext().getString(resId);
		}
		return AppContext.getContext().getString(resId, formatArgs);
	}

	public static String[] getStringArray(int resId) {
		return AppContext.getContext().getResources().getStringArray(resId);
	}

	public static int getColor(int resId) {
		return AppContext.getContext().getResources().getColor(resId);
	}

	public static Drawable getDrawable(int resId) {
		return AppContext.getContext().getResources().getDrawable(resId);
	}

	/**
	 * The float is truncated: 10.9 becomes 10, while getDimensionPixelSize rounds it and getDimen
	 * returns that.
	 */
	public static int getDimension(int resId) {
		return (int) AppContext.getContext().getResources().getDimension(resId);
	}

	public static int getDimensionPixelSize(int resId) {
		return AppContext.getContext().getResources().getDimensionPixelSize(resId);
	}

	public static int getDimen(int resId) {
		return getDimensionPixelSize(resId);
	}

	public static int getInteger(int resId) {
		return AppContext.getContext().getResources().getInteger(resId);
	}
}
