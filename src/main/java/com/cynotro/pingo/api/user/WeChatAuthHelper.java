/*
 * Fetches an OAuth access token with a plain GET to a URL the caller builds in full, then parses
 * the token fields from the JSON reply. requestAccessToken wraps the URL, pairs this helper with
 * the callback in a WeChatAuthListener, and hands both to a new HttpLoader. No common parameters
 * or signing are added.
 */
package com.cynotro.pingo.api.user;

import com.cynotro.common.net.ApiResult;
import com.cynotro.common.net.HttpLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class WeChatAuthHelper {

    private static final String TAG = WeChatAuthHelper.class.getSimpleName();


    /**
     * 以给定的 URL 请求 access token
     */
    public void requestAccessToken(final String url, final WeChatAuthCallback callback) {

        ApiResult tokenResult = wrapRawResult(url);

        WeChatAuthListener listener = new WeChatAuthListener(this, callback);

        HttpLoader loader = new HttpLoader();
        loader.load(tokenResult, listener);
    }

    public ApiResult wrapRawResult(String url) {
        ApiResult apiResult = new ApiResult();
        apiResult.method = 1; // GET
        apiResult.url = url;

        return apiResult;
    }

    public WeChatToken parseAccessToken(String response) {
        WeChatToken weChatToken = new WeChatToken();
        try {
            JSONObject jsonObject = new JSONObject(response);

            // Keys are read in order and each is required. The first missing key ends parsing,
            // leaving that field and all later ones null. Example: a reply without openid yields a
            // token with only accessToken set.
            weChatToken.accessToken  = jsonObject.getString("access_token");
            weChatToken.openId = jsonObject.getString("openid");
            weChatToken.expiresIn = jsonObject.getString("expires_in");
            weChatToken.refreshToken = jsonObject.getString("refresh_token");
            weChatToken.scope = jsonObject.getString("scope");
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        // A token object is returned even when parsing failed, never null.
        return weChatToken;
    }


    public static interface WeChatAuthCallback {
        public void onSuccess(int code, WeChatToken weChatToken);
        public void onFailure(int code);
    }

    public static class WeChatConfig {

        public final String appId   = "YOUR_WECHAT_APP_ID";
        public final String appSecret = "YOUR_WECHAT_APP_SECRET";

        public String state;

    }

    public static class WeChatToken {

        public String accessToken;
        public String expiresIn;
        public String refreshToken;
        public String openId;
        public String scope;

    }
}
