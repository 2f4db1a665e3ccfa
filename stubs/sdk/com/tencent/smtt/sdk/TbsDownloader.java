// Stand-in for the Tencent X5 (TBS) SDK's TbsDownloader (com.tencent.smtt.sdk): no network, so no
// core is ever offered for download.
package com.tencent.smtt.sdk;

import android.content.Context;

public class TbsDownloader {

    public static boolean needDownload(Context context, boolean isQuery) {
        return false;
    }
}
