package com.cynotro.pingo.api.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.cynotro.common.config.ServerUrls;
import com.cynotro.common.util.Md5Utils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.account.manager.AccountManager;
import com.cynotro.pingo.cache.flags.CustomImeiPrefs;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base url, common parameters and signatures of the api requests.
 *
 * Common parameters, in this order, as the query string that follows "?" (each value
 * URLEncoder-encoded in UTF-8, a missing value sent empty) and as JSON fields of a POST body:
 *   os           "android"
 *   userID       the logged-in user's id, "" when logged out
 *   sessionID    the login's sessionID, "" when logged out
 *   sessionToken the login's sessionToken, "" when logged out
 *   imei         the device id kept in CustomImeiPrefs
 *   peerID       the same device id
 *   channelID    R.string.channelID
 *   productID    R.string.productID
 *   versionCode  the package's versionCode (a JSON number in a body)
 *   version      R.string.version
 *   sysVersion   Build.VERSION.RELEASE
 *
 * Signing rule (the server checks the same):
 *   md5(s) = 32 lowercase hex digits of MD5 over the UTF-8 bytes of s; SIGN_SECRET is below.
 *   URL: sign(url) takes the text after the first "?" exactly as written in the url (still
 *   encoded; "" when there is no "?") and appends "sign=" + md5(text + SIGN_SECRET), after a "&"
 *   (or after "?" when the url has none). The server takes the raw query string up to "&sign="
 *   and compares; parameters appended after sign= are not covered.
 *   Body: signKey(text) = md5(text + SIGN_SECRET), sent in the JSON field "key"; each request
 *   names the text it signs.
 */
public class ApiSigner {

    public static final String SIGN_SECRET = "cynotro-pingo-api";

    public static final String SIGN_PARAM = "sign";

    public static String getBaseUrl() {
        return ServerUrls.getApiUrl();
    }

    /**
     * The common parameters as a query string, without a leading "?" or "&".
     */
    public static String getCommonParams(Context context) {
        StringBuilder builder = new StringBuilder();
        String[][] params = collectParams(context);
        for (int i = 0; i < params.length; i++) {
            if (i > 0) {
                builder.append("&");
            }
            builder.append(params[i][0]).append("=").append(encode(params[i][1]));
        }
        return builder.toString();
    }

    /**
     * Puts the common parameters into the JSON body of a POST.
     */
    public static void addCommonParams(Context context, JSONObject json) throws JSONException {
        String[][] params = collectParams(context);
        for (String[] param : params) {
            if ("versionCode".equals(param[0])) {
                json.put(param[0], Integer.parseInt(param[1]));
            } else {
                json.put(param[0], param[1]);
            }
        }
    }

    /**
     * Signs the whole url; see the rule at the top.
     */
    public static String sign(String url) {
        int index = url.indexOf('?');
        String query = index < 0 ? "" : url.substring(index + 1);
        String separator;
        if (index < 0) {
            separator = "?";
        } else if (query.length() == 0 || query.endsWith("&")) {
            separator = "";
        } else {
            separator = "&";
        }
        return url + separator + SIGN_PARAM + "=" + Md5Utils.encode(query + SIGN_SECRET);
    }

    /**
     * The "key" field of a POST body.
     */
    public static String signKey(String text) {
        return Md5Utils.encode(text + SIGN_SECRET);
    }

    private static String[][] collectParams(Context context) {
        AccountManager account = AccountManager.getInstance();
        String userId = null;
        String sessionId = null;
        String sessionToken = null;
        if (account.isLogin()) {
            userId = account.getUserId();
            sessionId = account.getSessionId();
            sessionToken = account.getSessionToken();
        }
        String deviceId = CustomImeiPrefs.getImei(context);
        return new String[][] {
                {"os", "android"},
                {"userID", emptyIfNull(userId)},
                {"sessionID", emptyIfNull(sessionId)},
                {"sessionToken", emptyIfNull(sessionToken)},
                {"imei", deviceId},
                {"peerID", deviceId},
                {"channelID", context.getString(R.string.channelID)},
                {"productID", context.getString(R.string.productID)},
                {"versionCode", String.valueOf(getVersionCode(context))},
                {"version", context.getString(R.string.version)},
                {"sysVersion", emptyIfNull(Build.VERSION.RELEASE)},
        };
    }

    private static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    private static String emptyIfNull(String value) {
        return value == null ? "" : value;
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
