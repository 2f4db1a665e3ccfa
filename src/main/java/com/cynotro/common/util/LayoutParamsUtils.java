/*
 * Smooths over two API-level gaps for views: setting a background and removing a RelativeLayout
 * rule.
 */
package com.cynotro.common.util;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;

public class LayoutParamsUtils {

    @SuppressWarnings("deprecation")
    public static void setBackground(View view, Drawable drawable) {
        // setBackground exists from API 16; older systems only have setBackgroundDrawable, which
        // the annotation keeps from warning.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    /**
     * RelativeLayout.LayoutParams.removeRule exists only from API 17; a rule set to 0 is removed.
     */
    public static void removeRule(RelativeLayout.LayoutParams params, int verb) {
        params.addRule(verb, 0);
    }
}
