package com.cynotro.common.util;

import android.os.Build;
import android.widget.TextView;

public class TextViewUtils {

    /**
     * TextView.getMaxLines exists only from API 16; older systems get defaultValue.
     */
    public static int getMaxLines(TextView textView, int defaultValue) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return textView.getMaxLines();
        }
        return defaultValue;
    }
}
