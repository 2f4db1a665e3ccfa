/*
 * Opens a web page at the server-configured find-app address, titled with the recommend-app
 * string. getRecommendUrl returns that same address on its own.
 */
package com.cynotro.pingo.setting.notice;

import android.app.Activity;

import com.cynotro.common.config.ServerUrls;
import com.cynotro.common.util.ResourceUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.webview.ui.SimpleWebviewActivity;

public class RecommendAppHelper {

    public static void openRecommendPage(Activity context) {
        final String title = ResourceUtils.getString(R.string.setting_recommend_app);
        final String url = getRecommendUrl();
        SimpleWebviewActivity.startActivity(context, title, url);
    }

    public static String getRecommendUrl() {
        return ServerUrls.getFindAppUrl();
    }
}
