/*
 * Typed read and write helpers over Android SharedPreferences for subclasses, where every call
 * names the preference file and the key. Each call looks the file up again in private mode. Writes
 * go through commit, which writes synchronously and blocks the calling thread until the value is
 * stored. Readers fall back to false, 0, 0L or null for a missing key unless an overload takes a
 * default.
 */
package com.cynotro.pingo.cache.flags;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Shared-preference access for the flag classes, each naming its own preference file.
 */
public class BasePreference {

    /**
     * MODE_PRIVATE keeps the file readable only by this app's uid.
     */
    private static SharedPreferences getPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    protected static void saveBoolean(Context context, String name, String key, boolean value) {
        // commit rather than apply, so the value is on disk when this returns, at the cost of
        // blocking the caller for the write.
        getPreferences(context, name).edit().putBoolean(key, value).commit();
    }

    protected static boolean getBoolean(Context context, String name, String key) {
        return getBoolean(context, name, key, false);
    }

    protected static boolean getBoolean(Context context, String name, String key, boolean defValue) {
        return getPreferences(context, name).getBoolean(key, defValue);
    }

    protected static void saveInt(Context context, String name, String key, int value) {
        getPreferences(context, name).edit().putInt(key, value).commit();
    }

    protected static int getInt(Context context, String name, String key) {
        return getInt(context, name, key, 0);
    }

    protected static int getInt(Context context, String name, String key, int defValue) {
        return getPreferences(context, name).getInt(key, defValue);
    }

    protected static void saveLong(Context context, String name, String key, long value) {
        getPreferences(context, name).edit().putLong(key, value).commit();
    }

    protected static long getLong(Context context, String name, String key) {
        // Unlike the int, boolean and string readers, there is no overload with a caller default,
        // so a missing key always reads as 0.
        return getPreferences(context, name).getLong(key, 0L);
    }

    protected static void saveString(Context context, String name, String key, String value) {
        getPreferences(context, name).edit().putString(key, value).commit();
    }

    protected static String getString(Context context, String name, String key) {
        // A missing key gives null, so callers must check for null before using the result.
        return getString(context, name, key, null);
    }

    protected static String getString(Context context, String name, String key, String defValue) {
        return getPreferences(context, name).getString(key, defValue);
    }
}
