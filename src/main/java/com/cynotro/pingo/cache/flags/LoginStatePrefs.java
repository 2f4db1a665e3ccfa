/*
 * Records the last logged-in user id and the time of that login in the BackstageState file.
 * MODE_MULTI_PROCESS is set so other processes re-read the file.
 */
package com.cynotro.pingo.cache.flags;

import android.content.Context;
import android.content.SharedPreferences;

public class LoginStatePrefs {
    
    private static final String PREF_NAME = "BackstageState";
    
    private static final String KEY_USER_ID = "loginUserID";
    
    private static final String KEY_LOGIN_TIME = "loginTime";

    public static void saveLoginUser(Context context, String userID) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = preferences.edit();
                
        editor.putString(KEY_USER_ID, userID);
        // The login time is taken at save time in wall-clock milliseconds. It is written in the
        // same commit as the user id, so the two stay paired.
        editor.putLong(KEY_LOGIN_TIME, System.currentTimeMillis());
        
        editor.commit();
    }
    
    public static String getLoginUserId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        // Returns null if saveLoginUser was never called; getLoginTime returns 0 in that case.
        return preferences.getString(KEY_USER_ID, null);
    }
    
    public static long getLoginTime(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        return preferences.getLong(KEY_LOGIN_TIME, 0);
    }
}
