// Stand-in for the Tencent X5 (TBS) SDK's QbSdk (com.tencent.smtt.sdk). There is no X5 core to
// fetch here: pages use the system WebView, and pre-init only records that it ran.
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {

    private static boolean thirdPartyAppDownload;
    private static boolean coreInited;

    public static void allowThirdPartyAppDownload(boolean allow) {
        thirdPartyAppDownload = allow;
    }

    public static boolean isTbsCoreInited() {
        return coreInited;
    }

    public static void preInit(Context context) {
        coreInited = true;
    }
}
