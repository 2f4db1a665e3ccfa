// Stand-in for the Baidu Map SDK's SDKInitializer (com.baidu.mapapi): keeps the application
// context for the other stand-ins. There is no key check, so no error broadcast is ever sent.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static Context context;

    public static void initialize(Context context) {
        SDKInitializer.context = context.getApplicationContext();
    }

    // null until initialize has run
    public static Context getContext() {
        return context;
    }
}
