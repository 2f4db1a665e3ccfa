/*
 * Bridges HttpLoader callbacks to a WeChatAuthCallback. On success it asks the owning helper to
 * parse the body into a token; on failure it forwards the status code.
 */
package com.cynotro.pingo.api.user;

import com.cynotro.common.net.HttpCallback;

class WeChatAuthListener implements HttpCallback {

    private final WeChatAuthHelper.WeChatAuthCallback   callback;
    final WeChatAuthHelper                              owner;

    WeChatAuthListener(WeChatAuthHelper owner, WeChatAuthHelper.WeChatAuthCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int statusCode, String response) {
        // With no callback, the response is dropped unparsed.
        if (null != callback) {
            WeChatAuthHelper.WeChatToken weChatToken = owner.parseAccessToken(response);
            callback.onSuccess(statusCode, weChatToken);
        }
    }

    @Override
    public void onFailure(int statusCode) {
        if (null != callback) {
            callback.onFailure(statusCode);
        }
    }

}
