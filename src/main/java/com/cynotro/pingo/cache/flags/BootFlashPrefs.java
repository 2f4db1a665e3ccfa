/*
 * Holds at most one boot flash entry: an image URL with start and end times in milliseconds. All
 * three values change in a single commit.
 */
package com.cynotro.pingo.cache.flags;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cynotro.pingo.model.TimeRangeKey;

public class BootFlashPrefs extends BasePreference {
    
    private final static String PREF_NAME = "BootFlashInfo";
    
    private static final String KEY_IMAGE_URL = "imageUrl";
    
    private static final String KEY_START_TIME = "startTime";
    
    private static final String KEY_END_TIME = "endTime";
    
    public static void saveBootFlash(Context context, TimeRangeKey key) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        
        // A null key clears all three entries, so getBootFlash returns null afterwards.
        if (key != null) {
            editor.putString(KEY_IMAGE_URL, key.imageUrl);
            editor.putLong(KEY_START_TIME, key.startMs);
            editor.putLong(KEY_END_TIME, key.endMs);
        } else {
            editor.remove(KEY_IMAGE_URL);
            editor.remove(KEY_START_TIME);
            editor.remove(KEY_END_TIME);
        }
        
        editor.commit();
    }
    
    public static TimeRangeKey getBootFlash(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String imageUrl = preferences.getString(KEY_IMAGE_URL, null);
        
        // The image URL alone decides whether an entry exists; a saved URL with missing times
        // yields start and end of 0.
        if (!TextUtils.isEmpty(imageUrl)) {
            TimeRangeKey key = new TimeRangeKey();
            key.imageUrl = imageUrl;
            key.startMs = preferences.getLong(KEY_START_TIME, 0);
            key.endMs = preferences.getLong(KEY_END_TIME, 0);
            return key;
        } else {
            return null;
        }
    }
}
