/*
 * Receives the WeChat code-for-token reply and passes a complete openid and access token on to
 * WechatLogin.openLogin; an incomplete token or a network failure ends the login with a toast.
 */
package com.cynotro.pingo.account.wechat;

import android.text.TextUtils;

import com.cynotro.common.view.ToastUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.api.user.WeChatAuthHelper;

/**
 * Reply of the code-for-token exchange; a token without openid or access_token fails the login.
 */
class WechatTokenCallback implements WeChatAuthHelper.WeChatAuthCallback {

    final WechatLogin login;

    WechatTokenCallback(WechatLogin login) {
        this.login = login;
    }

    @Override
    public void onSuccess(int code, WeChatAuthHelper.WeChatToken weChatToken) {
        // A null or empty value in either field counts as missing.
        if (TextUtils.isEmpty(weChatToken.openId) || TextUtils.isEmpty(weChatToken.accessToken)) {
            ToastUtils.show(R.string.account_auth_fail);
            return;
        }
        login.openLogin(weChatToken.openId, weChatToken.accessToken);
    }

    @Override
    public void onFailure(int code) {
        ToastUtils.show(R.string.account_net_err);
    }
}
