/*
 * Records which guides have been shown to the current user. markGuideShown writes true
 * synchronously, and isGuideShown reads false until then.
 */
package com.cynotro.pingo.cache.flags;

import android.content.Context;
import android.content.SharedPreferences;

import com.cynotro.common.app.AppContext;
import com.cynotro.pingo.account.manager.AccountManager;

/**
 * Flag per guide and user: key is keyPrefix + "_" + current uid.
 */
public class GuidePrefs extends BasePreference {

    private static final String PREF_NAME = "GuidePreference";

    public static void markGuideShown(String keyPrefix) {
        final Context context = AppContext.getContext();
        // For prefix "home" and uid "42" the key is "home_42", so each user sees each guide once.
        final String key = keyPrefix + "_" + AccountManager.getInstance().getCurrentUser().uid;
        
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        
        editor.putBoolean(key, true);
        editor.commit();

    }

    public static boolean isGuideShown(String keyPrefix) {
        final Context context = AppContext.getContext();
        final String key = keyPrefix + "_" + AccountManager.getInstance().getCurrentUser().uid;
        
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        return preferences.getBoolean(key, false);
    }
}
