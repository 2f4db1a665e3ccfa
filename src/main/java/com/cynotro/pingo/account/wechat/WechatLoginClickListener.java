package com.cynotro.pingo.account.wechat;

import android.view.View;

/**
 * The WeChat login button: sends the auth request.
 */
class WechatLoginClickListener implements View.OnClickListener {

    final WechatLogin login;

    WechatLoginClickListener(WechatLogin login) {
        this.login = login;
    }

    @Override
    public void onClick(View v) {
        login.sendAuthRequest();
    }
}
