/*
 * Connects the Umeng authorisation callbacks to WeiboLogin. onComplete reads uid and access_token
 * from the result Bundle and calls openLogin. An error, a cancel or an incomplete Bundle ends in a
 * toast, and onStart does nothing.
 */
package com.cynotro.pingo.account.weibo;

import android.os.Bundle;
import android.text.TextUtils;

import com.cynotro.common.view.ToastUtils;
import com.cynotro.pingo.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

/**
 * Sina authorisation for login: a grant with uid and access_token goes on to the open login, any
 * other outcome shows a toast.
 */
class WeiboAuthListener implements SocializeListeners.UMAuthListener {

    final WeiboLogin login;

    WeiboAuthListener(WeiboLogin login) {
        this.login = login;
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
    }

    @Override
    public void onError(SocializeException e, SHARE_MEDIA platform) {
        ToastUtils.show(R.string.account_auth_weibo_fail);
    }

    @Override
    public void onComplete(Bundle value, SHARE_MEDIA platform) {
        // A null Bundle leaves both values null, so it fails the check below like a Bundle with
        // missing keys.
        String uid = value == null ? null : value.getString("uid");
        String accessToken = value == null ? null : value.getString("access_token");
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(accessToken)) {
            ToastUtils.show(R.string.account_auth_weibo_fail);
            return;
        }
        login.openLogin(uid, accessToken);
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        // A cancel gets its own toast, separate from the failure toast.
        ToastUtils.show(R.string.account_auth_cancel);
    }
}
