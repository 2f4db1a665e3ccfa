/*
 * WeChat login callback for the login screen. On success it moves on to the main or profile
 * screen, then reports a registration tagged with the Weixin platform.
 */
package com.cynotro.pingo;

import com.cynotro.pingo.account.wechat.WechatLogin;
import com.cynotro.pingo.analytics.EventReporter;

class LoginWeixinListener implements WechatLogin.WechatLoginCallback {

    final LoginActivity activity;

    LoginWeixinListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginSuccess() {
        this.activity.enterMainOrProfile();
        this.activity.reportUserRegister(EventReporter.RegisterPlatform.WEIXIN);
    }

}
