/*
 * Remembers the last subject string for each current user in a private preference file, under
 * recent_subject_ plus that user's id.
 */
package com.cynotro.pingo.cache.flags;

import android.content.Context;
import android.content.SharedPreferences;

import com.cynotro.common.app.AppContext;
import com.cynotro.pingo.account.manager.AccountManager;

public class RecentSubjectCache extends BasePreference {

    private static final String preferenceName = "RecentSubjectPreference";

    //根据账号存储的最近发送的话题
    public static void setRecentSubject(String subject) {
        Context context = AppContext.getContext();
        SharedPreferences.Editor editor = context.getSharedPreferences(preferenceName,
                Context.MODE_PRIVATE).edit();
        // Each call overwrites the previous subject, so only one subject is kept per user.
        editor.putString("recent_subject_" + AccountManager.getInstance().getCurrentUser().userId, subject);
        editor.commit();
    }

    public static String getRecentSubject() {
        Context context = AppContext.getContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                preferenceName, Context.MODE_PRIVATE);
        // Returns null when this user has never stored a subject.
        return sharedPreferences.getString("recent_subject_" + AccountManager.getInstance().getCurrentUser().userId, null);
    }

}
