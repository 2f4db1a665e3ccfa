package com.cynotro.stub.server;

/**
 * The signing rule and common parameter names the stand-in checks, as the app's
 * api/util/ApiSigner defines them; everything that depends on that class is in this one file.
 * GET: "sign" = md5(the query text before it + SECRET); POST: the body's "key" =
 * md5(the request's own key text + SECRET).
 */
final class SignRule {

    static final String SECRET = "cynotro-pingo-api";
    static final String USER_ID = "userID";
    static final String SESSION_ID = "sessionID";
    static final String SESSION_TOKEN = "sessionToken";
    static final String VERSION_CODE = "versionCode";
    static final String SIGN = "sign";
    static final String KEY = "key";

    /** sessionStatus that makes the app drop its session and log out (ApiErrorReporter: anything but 0). */
    static final int SESSION_INVALID = 1;

    private SignRule() {
    }

    static String sign(String text) {
        return Util.md5(text + SECRET);
    }

    /**
     * rawQuery: the query as sent; parameters after the signature are not covered by it. The app
     * signs its query and then adds "&sign=", or only "sign=" when the query already ends with "&",
     * so both readings of the text before it are tried.
     */
    static boolean checkUrl(String rawQuery) {
        if (rawQuery == null) {
            return false;
        }
        String q = "&" + rawQuery;
        int at = q.indexOf("&" + SIGN + "=");
        if (at < 0) {
            return false;
        }
        int end = q.indexOf('&', at + 1);
        String given = q.substring(at + SIGN.length() + 2, end < 0 ? q.length() : end);
        String before = at == 0 ? "" : q.substring(1, at);
        return given.equalsIgnoreCase(sign(before)) || (at > 0 && given.equalsIgnoreCase(sign(before + "&")));
    }

    static boolean checkKey(String given, String keyText) {
        return given != null && given.equalsIgnoreCase(sign(keyText));
    }
}
