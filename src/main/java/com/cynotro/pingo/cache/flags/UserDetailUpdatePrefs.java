/*
 * Stores one global last-update time in milliseconds under a fixed key. It is not split per user.
 */
package com.cynotro.pingo.cache.flags;

import android.content.Context;

public class UserDetailUpdatePrefs extends BasePreference {
    private static final String PREF_NAME = "UserDetailUpdatePreference";
    
    public static void saveLastUpdateTime(Context context, long value) {
        String key = "last_update_time";
        
        saveLong(context, PREF_NAME, key, value);
    }
    
    public static long getLastUpdateTime(Context context) {
        String key = "last_update_time";
        
        return getLong(context, PREF_NAME, key);
    }
}
