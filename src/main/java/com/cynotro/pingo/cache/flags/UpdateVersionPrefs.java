/*
 * Marks app versions the user chose to ignore. Each version number becomes its own key in decimal
 * text, so version 57 is key "57". A version never marked reads as false.
 */
package com.cynotro.pingo.cache.flags;

import android.content.Context;
import android.content.SharedPreferences;

public class UpdateVersionPrefs {

    private static final String PREF_NAME = "UpdateVersionIgnore";
    
    public static void ignoreVersion(Context context, int version) {
        final String key = version + "";
        
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        
        editor.putBoolean(key, true);
        editor.commit();
    }
    
    public static boolean isVersionIgnored(Context context, int version) {
        final String key = version + "";
        
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        return preferences.getBoolean(key, false);
    }
}
