/*
 * Persists session state in the UserState file: a login flag, a user-info string, a session id and
 * token, and a heat value per user id. Each setter commits its single key on its own, so the
 * others are left as they were. Before any save, reads return false, empty strings or 0.
 */
package com.cynotro.pingo.cache.flags;

import android.content.Context;
import android.content.SharedPreferences;

public class UserStatePrefs {
    
    private static final String PREF_NAME = "UserState";
    
    public static void saveLogined(Context context, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        
        editor.putBoolean("logined", value);
        editor.commit();
    }
    
    public static boolean isLogined(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return preferences.getBoolean("logined", false);
    }
    
    /**
     * The user info is kept as an opaque string; what goes in comes back unchanged, or "" if
     * nothing was saved.
     */
    public static void saveUserInfo(Context context, String value) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        
        editor.putString("userInfoStr", value);
        editor.commit();
    }
    
    public static String getUserInfo(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return preferences.getString("userInfoStr", "");
    }
    
    public static void saveSessionId(Context context, String value) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        
        editor.putString("sessionID", value);
        editor.commit();
    }
    
    public static String getSessionId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return preferences.getString("sessionID", "");
    }

    /**
     * The session token is stored separately from the session id, and each is written and read on
     * its own.
     */
    public static void saveSessionToken(Context context, String value) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putString("sessionToken", value);
        editor.commit();
    }

    public static String getSessionToken(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return preferences.getString("sessionToken", "");
    }
    
    /**
     * The heat value is keyed per user as "oldHeat_" plus the id. For example, user "u9" uses
     * "oldHeat_u9", and an unsaved user reads 0.
     */
    public static void saveOldHeat(Context context, String userId, int heatValue) {
        final String key = "oldHeat_" + userId;
        
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        
        editor.putInt(key, heatValue);
        editor.commit();
    }

    public static int getOldHeat(Context context, String userId) {
        final String key = "oldHeat_" + userId;
        
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return preferences.getInt(key, 0);
    }
}
