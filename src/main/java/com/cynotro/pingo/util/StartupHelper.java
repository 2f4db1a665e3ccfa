/*
 * Runs one-time startup work for each pair of user id and version key. The first launch for a pair
 * marks it checked, then refreshes all notifications and syncs the profile.
 */
package com.cynotro.pingo.util;

import com.cynotro.pingo.account.manager.AccountManager;
import com.cynotro.pingo.cache.flags.VersionCheckPrefs;
import com.cynotro.pingo.notify2.NotifyManager;
import com.cynotro.pingo.profile.remote.ProfileSyncer;

public class StartupHelper {

    /**
     * 启动App检查
     */
    public static void init() {
        initOnce();
    }

    private static void initOnce() {
        // 每个版本第一次启动做某些检查
        String userId = AccountManager.getInstance().getCurrentUser().userId;
        // The key is a fixed literal, so the work runs again only for a user id not yet marked.
        boolean isSynced = VersionCheckPrefs.isVersionChecked(userId, "2040");
        if (!isSynced) {
            // The pair is marked before the work runs, so a failure in refresh or sync is not
            // retried on a later launch.
            VersionCheckPrefs.markVersionChecked(userId, "2040");

            NotifyManager.getInstance().refreshAll();

            ProfileSyncer.sync();
        }
    }
}
