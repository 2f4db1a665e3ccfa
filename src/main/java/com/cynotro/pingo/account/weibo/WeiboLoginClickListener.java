/*
 * Passes each tap of the bound login button on to WeiboLogin.authorize.
 */
package com.cynotro.pingo.account.weibo;

import android.view.View;

/**
 * The Weibo login button: starts the authorisation.
 */
class WeiboLoginClickListener implements View.OnClickListener {

    final WeiboLogin login;

    WeiboLoginClickListener(WeiboLogin login) {
        this.login = login;
    }

    @Override
    public void onClick(View v) {
        login.authorize();
    }
}
