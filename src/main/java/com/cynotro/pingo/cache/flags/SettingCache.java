/*
 * Holds two device-wide settings in a private preference file named Setting. The keys carry no
 * user id, so every account on the device shares them.
 */
package com.cynotro.pingo.cache.flags;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingCache extends BasePreference {

    private static final String preferenceName = "Setting";

    //设置是否有声音
    public static void setNotifyVoice(Context context, boolean notifyVoice) {
        SharedPreferences.Editor editor = context.getSharedPreferences(preferenceName,
                Context.MODE_PRIVATE).edit();
        editor.putBoolean("notifyVoice", notifyVoice);
        editor.commit();
    }

    //获取设置是否有声音
    public static boolean isNotifyVoice(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                preferenceName, Context.MODE_PRIVATE);
        // Sound is on by default until it is explicitly turned off.
        return sharedPreferences.getBoolean("notifyVoice", true);
    }
    
    public static void setAutoSavePhoto(Context context, boolean autoSavePhoto) {
        SharedPreferences.Editor editor = context.getSharedPreferences(preferenceName,
                Context.MODE_PRIVATE).edit();
        editor.putBoolean("autoSavePhoto", autoSavePhoto);
        editor.commit();
    }

    public static boolean isAutoSavePhoto(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                preferenceName, Context.MODE_PRIVATE);
        // Auto-saving photos is off by default.
        return sharedPreferences.getBoolean("autoSavePhoto", false);
    }
}
