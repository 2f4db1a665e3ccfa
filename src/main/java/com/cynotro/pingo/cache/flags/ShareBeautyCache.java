/*
 * Keeps one boolean per current user under the user id plus _not_notify_again; resetNotifyAgain
 * writes it and shouldNotifyAgain reads it.
 */
package com.cynotro.pingo.cache.flags;

import com.cynotro.common.app.AppContext;
import com.cynotro.pingo.account.manager.AccountManager;

public class ShareBeautyCache extends BasePreference {

    private static final String preferenceName = "ShareBeautyPreference";

    public static void resetNotifyAgain() {
        String key = AccountManager.getInstance().getCurrentUser().userId + "_not_notify_again";
        // This always writes false; nothing in this class writes true.
        saveBoolean(AppContext.getContext(), preferenceName, key, false);
    }

    public static boolean shouldNotifyAgain() {
        String key = AccountManager.getInstance().getCurrentUser().userId + "_not_notify_again";
        // Passes true as the default value argument, so an account that was never reset reads
        // true.
        return getBoolean(AppContext.getContext(), preferenceName, key, true);
    }
}
