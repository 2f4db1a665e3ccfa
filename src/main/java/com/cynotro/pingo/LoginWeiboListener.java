/*
 * Weibo login callback for the login screen. On success it moves on to the main or profile screen,
 * then reports a registration tagged with the Weibo platform.
 */
package com.cynotro.pingo;

import com.cynotro.pingo.account.weibo.WeiboLogin;
import com.cynotro.pingo.analytics.EventReporter;

class LoginWeiboListener implements WeiboLogin.LoginCallback {

    final LoginActivity activity;

    LoginWeiboListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginSuccess() {
        this.activity.enterMainOrProfile();
        this.activity.reportUserRegister(EventReporter.RegisterPlatform.WEIBO);
    }

}
