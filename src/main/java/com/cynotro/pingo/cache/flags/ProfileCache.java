/*
 * Records four per-user boolean flags in a private preference file, each under its own prefix
 * followed by the uid. Each flag has a setter that commits synchronously and a getter that returns
 * false until the flag is first set. No method checks the uid, so a null uid is concatenated as
 * the text null, and all such calls share one entry per flag.
 */
package com.cynotro.pingo.cache.flags;

import android.content.Context;
import android.content.SharedPreferences;

public class ProfileCache {

    private static final String preferenceName = "ProfileInfo";

    public static void setProfileComplete(Context context, String uid, boolean hasComplete) {
        // Example: uid 42 gives the key hasCompleteProfile_42.
        final String key = "hasCompleteProfile_" + uid;
        SharedPreferences.Editor editor = context.getSharedPreferences(preferenceName,
                Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, hasComplete);
        editor.commit();
    }

    public static boolean isProfileComplete(Context context, String uid) {
        final String key = "hasCompleteProfile_" + uid;
        return context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE).getBoolean(key,
                false);
    }

    public static void setCheckedInHomepage(Context context, String uid, boolean hasCheckedInHomepage) {
        // The stored prefix is hasCheckInHomepage_, as used by the getter; changing only one side
        // loses the stored values.
        final String key = "hasCheckInHomepage_" + uid;
        SharedPreferences.Editor editor = context.getSharedPreferences(preferenceName,
                Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, hasCheckedInHomepage);
        editor.commit();
    }

    public static boolean isCheckedInHomepage(Context context, String uid) {
        final String key = "hasCheckInHomepage_" + uid;
        return context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE).getBoolean(key,
                false);
    }
    
    public static void setCheckInSetting(Context context, String uid, boolean hasCheckedInSetting) {
        // A separate prefix for each flag keeps the four flags independent for the same uid.
        final String key = "hasCheckInSetting_" + uid;
        SharedPreferences.Editor editor = context.getSharedPreferences(preferenceName,
                Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, hasCheckedInSetting);
        editor.commit();
    }

    public static boolean isCheckInSetting(Context context, String uid) {
        final String key = "hasCheckInSetting_" + uid;
        return context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE).getBoolean(key,
                false);
    }
    
    public static void setCheckInProfile(Context context, String uid,
            boolean hasCheckedInProfile) {
        final String key = "hasCheckInProfile_" + uid;
        SharedPreferences.Editor editor = context.getSharedPreferences(preferenceName,
                Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, hasCheckedInProfile);
        editor.commit();
    }

    public static boolean isCheckInProfile(Context context, String uid) {
        final String key = "hasCheckInProfile_" + uid;
        // Reads false until setCheckInProfile has stored a value for this uid.
        return context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE).getBoolean(key,
                false);
    }
}
