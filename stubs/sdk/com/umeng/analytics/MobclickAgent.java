// Stand-in for the Umeng Analytics agent (com.umeng.analytics.MobclickAgent). Nothing is reported.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    private static long sessionContinueMillis = 30000L;

    public static void setSessionContinueMillis(long millis) {
        sessionContinueMillis = millis;
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
