/*
 * Marks, per key and version, that a version check was handled; key "dialog" and version "2.1" use
 * "dialog_2.1".
 */
package com.cynotro.pingo.cache.flags;

import android.text.TextUtils;

import com.cynotro.common.app.AppContext;

public class VersionCheckPrefs extends BasePreference {

    private static final String PREF_NAME = "VersionUpdateCheckPreference";

    public static void markVersionChecked(String key, String version) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(version)) {
            return;
        }

        String realKey = key + "_" + version;

        saveBoolean(AppContext.getContext(), PREF_NAME, realKey, true);
    }

    public static boolean isVersionChecked(String key, String version) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(version)) {
            // An empty key or version counts as already checked, and markVersionChecked stores
            // nothing in that case.
            return true;
        }
        
        String realKey = key + "_" + version;
        return getBoolean(AppContext.getContext(), PREF_NAME, realKey);
    }
}
