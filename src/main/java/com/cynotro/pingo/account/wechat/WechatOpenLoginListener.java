/*
 * Handles the server's reply to the WeChat open login. Every reply reports its result code to
 * EventReporter. Result 0 with data hands the user and session to AccountManager.saveLoginInfo and
 * then tells WechatLogin's callback; any other reply shows the auth-failure toast.
 */
package com.cynotro.pingo.account.wechat;

import com.cynotro.common.view.ToastUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.account.manager.AccountManager;
import com.cynotro.pingo.analytics.EventReporter;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.ResponseListener;
import com.cynotro.pingo.api.user.OpenLoginRequest;

/**
 * Reply of /user/openLoginAccount for a WeChat token: on result 0 the session is stored and the
 * login callback is told.
 */
class WechatOpenLoginListener implements ResponseListener<OpenLoginRequest.OpenLoginResult> {

    final WechatLogin login;

    WechatOpenLoginListener(WechatLogin login) {
        this.login = login;
    }

    @Override
    public void onSuccess(int code, BaseRequest.BaseResponse<OpenLoginRequest.OpenLoginResult> response) {
        EventReporter.reportUserLogin(EventReporter.weixinName, response.resultCode);

        if (response.resultCode == 0 && response.data != null) {
            AccountManager.getInstance().saveLoginInfo(response.data.userInfo, response.data.sessionId, response.data.sessionToken);
            // These are assigned after saveLoginInfo has already notified the listeners, so those
            // listeners still see the previous firstLogin and isIntegrated, and isNewUser is
            // accurate only from here on.
            AccountManager.getInstance().firstLogin = response.data.firstLogin;
            AccountManager.getInstance().isIntegrated = response.data.integrated;

            login.notifyLoginSuccess();
        } else {
            ToastUtils.show(R.string.account_auth_fail);
        }
    }

    @Override
    public void onFailure(int code) {
        // A network failure shows a different toast and reports nothing to EventReporter.
        ToastUtils.show(R.string.account_net_err);
    }
}
