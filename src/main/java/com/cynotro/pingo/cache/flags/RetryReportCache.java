/*
 * Stores and reads string values under keys chosen by the caller in a private preference file, and
 * returns an empty string for keys never written.
 */
package com.cynotro.pingo.cache.flags;

import android.content.Context;
import android.content.SharedPreferences;

public class RetryReportCache {
    
    private static final String preferenceName = "RetryReportReadTopic";

    public static void setRetryReport(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(preferenceName,
                Context.MODE_PRIVATE).edit();
        // The key is used as given, with no user id added, so callers must keep their keys
        // distinct.
        editor.putString(key, value);
        editor.commit();
    }
    
    public static String getRetryReport(Context context, String key) {
        return context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE).getString(key, "");
    }
}
