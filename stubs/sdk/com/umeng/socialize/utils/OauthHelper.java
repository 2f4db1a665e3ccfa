// Stand-in for the Umeng Social SDK 4.x sign-in store (com.umeng.socialize.utils.OauthHelper): the
// grant of each platform, kept in the app's preferences once doOauthVerify completed.
package com.umeng.socialize.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class OauthHelper {

    private static final String PREFS = "umeng_socialize_stub";

    public static boolean isAuthenticated(Context context, SHARE_MEDIA platform) {
        return !TextUtils.isEmpty(prefs(context).getString(platform.name() + "_access_token", null));
    }

    public static void saveToken(Context context, SHARE_MEDIA platform, String uid, String accessToken) {
        prefs(context).edit()
                .putString(platform.name() + "_uid", uid)
                .putString(platform.name() + "_access_token", accessToken)
                .commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
