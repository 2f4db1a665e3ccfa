/*
 * Remembers the last sort value requested per user and sort type. For user "u1" and sortType 2,
 * the key is "lastRequestSortValue_u1_2".
 */
package com.cynotro.pingo.cache.flags;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class TopicSortPrefs {
    
    private static final String PREF_NAME = "TopicRequestParamPreference";
    
    private static final String KEY_PREFIX = "lastRequestSortValue_";
    
    public static void saveSortValue(Context context, String userId, int sortType, String sortValue) {
        // An empty user id or a null value leaves storage untouched.
        if (TextUtils.isEmpty(userId) || sortValue == null) {
            return;
        }
        
        final String key = KEY_PREFIX + userId + "_" + sortType;
        
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, sortValue);
        
        editor.commit();
    }
    
    public static String getSortValue(Context context, String userId, int sortType) {
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        
        final String key = KEY_PREFIX + userId + "_" + sortType;
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // An unset key reads as "0", while an empty user id returns null before any read.
        return preferences.getString(key, "0");
    }
}
