/*
 * Records, per topic and user pair, whether a complaint was made. The key joins both ids with "_",
 * so topic "t1" and user "u2" map to "t1_u2". A pair never saved reads as false.
 */
package com.cynotro.pingo.cache.flags;

import android.content.Context;
import android.content.SharedPreferences;

public class BottleComplainPrefs {
    
    private static final String PREF_NAME = "BottleTopicComplain";
    
    public static void saveComplain(Context context, String topicId, String userId, boolean hadComplain) {
        String key = topicId + "_" + userId;
        
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, hadComplain);
        
        editor.commit();
    }
    
    public static boolean isComplained(Context context, String topicId, String userId) {
        String key = topicId + "_" + userId;
        
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return preferences.getBoolean(key, false);
    }
}
