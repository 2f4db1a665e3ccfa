/*
 * Appends a ready-made query fragment to a URL, using "&" when the URL already contains "?" and
 * "?" otherwise; params goes in as given.
 */
package com.cynotro.pingo.webview.logic;

public class WebViewUtil {
    public static String appandParam(String preUrl, String params) {
        StringBuilder urlBuilder = new StringBuilder(preUrl);
        if (preUrl.contains("?")) {
            urlBuilder.append("&").append(params);
        } else {
            urlBuilder.append("?").append(params);
        }

        return urlBuilder.toString();
    }


}
