/*
 * Keeps three first-use flags for the current user: first enter, click follow and click follow
 * tips. Each flag is read and written through the BasePreference boolean helpers.
 */
package com.cynotro.pingo.cache.flags;

import com.cynotro.common.app.AppContext;
import com.cynotro.pingo.account.manager.AccountManager;

/**
 * Shares the "CustomImei" file with CustomImeiPrefs; key prefixes keep the entries apart. Every
 * flag is per current user uid.
 */
public class FirstRunPrefs extends BasePreference {

    private final static String PREF_NAME = "CustomImei";
    
    /**
     * Reads true until markFirstEnter has stored false for this user.
     */
    public static boolean isFirstEnter() {
        String key = "is_first_enter_" + AccountManager.getInstance().getCurrentUser().uid;
        return getBoolean(AppContext.getContext(), PREF_NAME, key, true);
    }

    public static void markFirstEnter() {
        String key = "is_first_enter_" + AccountManager.getInstance().getCurrentUser().uid;
        saveBoolean(AppContext.getContext(), PREF_NAME, key, false);
    }
    
    /**
     * Reads false until markClickFollow has stored true for this user. markClickFollowTips uses
     * its own prefix, so the two flags never overwrite each other.
     */
    public static boolean isClickFollow() {
        String key = "is_click_follow_" + AccountManager.getInstance().getCurrentUser().uid;
        return getBoolean(AppContext.getContext(), PREF_NAME, key, false);
    }

    public static void markClickFollow() {
        String key = "is_click_follow_" + AccountManager.getInstance().getCurrentUser().uid;
        saveBoolean(AppContext.getContext(), PREF_NAME, key, true);
    }
    
    public static void markClickFollowTips() {
        String key = "is_click_follow_tips_" + AccountManager.getInstance().getCurrentUser().uid;
        saveBoolean(AppContext.getContext(), PREF_NAME, key, true);
    }
    
    public static boolean isClickFollowTips() {
        String key = "is_click_follow_tips_" + AccountManager.getInstance().getCurrentUser().uid;
        return getBoolean(AppContext.getContext(), PREF_NAME, key, false);
    }
}
