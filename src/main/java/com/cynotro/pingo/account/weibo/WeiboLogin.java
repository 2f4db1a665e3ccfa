/*
 * Connects a login button to the Umeng Sina SSO. A click calls authorize, which starts
 * doOauthVerify on the activity held by the instance. The host activity has to pass its
 * onActivityResult here, so that the SSO handler can finish and reach WeiboAuthListener. That
 * listener calls openLogin, and WeiboOpenLoginListener stores the session and calls
 * notifyLoginSuccess.
 */
package com.cynotro.pingo.account.weibo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cynotro.pingo.api.user.OpenLoginRequest;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * 微博登录. The button authorises through the Umeng Sina SSO handler; its grant (uid and
 * access_token) is changed for a session at /user/openLoginAccount.
 */
public class WeiboLogin {

    public interface LoginCallback {
        public void onLoginSuccess();
    }

    private static WeiboLogin instance;

    private final Activity activity;
    private final UMSocialService service;
    private LoginCallback callback;

    /**
     * The activity is used only when the instance is first created. Later calls get the existing
     * instance, still bound to the first activity, until release.
     */
    public static synchronized WeiboLogin getInstance(Activity activity) {
        if (instance == null) {
            instance = new WeiboLogin(activity);
        }
        return instance;
    }

    /**
     * Drops the instance, and with it the activity it holds.
     */
    public static synchronized void release() {
        instance = null;
    }

    private WeiboLogin(Activity activity) {
        this.activity = activity;
        // The Sina SSO handler is set once here, so onActivityResult can later find it by request
        // code.
        service = UMServiceFactory.getUMSocialService("com.umeng.login");
        service.getConfig().setSsoHandler(new SinaSsoHandler());
    }

    public void bindLoginButton(View loginButton, LoginCallback callback) {
        this.callback = callback;
        loginButton.setOnClickListener(new WeiboLoginClickListener(this));
    }

    final void authorize() {
        service.doOauthVerify(activity, SHARE_MEDIA.SINA, new WeiboAuthListener(this));
    }

    /**
     * Passes the Weibo authorisation result on to the SSO handler waiting for it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A requestCode with no registered SSO handler returns null and is ignored, so unrelated
        // activity results pass through without effect.
        UMSsoHandler ssoHandler = service.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    final void openLogin(String uid, String accessToken) {
        OpenLoginRequest.OpenLoginParam param = new OpenLoginRequest.OpenLoginParam();
        param.openType = OpenLoginRequest.OpenLoginParam.openTypeWeibo;
        param.openId = uid;
        param.accessToken = accessToken;
        new OpenLoginRequest().sendRequest(param, new WeiboOpenLoginListener(this));
    }

    final void notifyLoginSuccess() {
        // With no callback bound, the session is still stored by WeiboOpenLoginListener; only the
        // caller goes untold.
        if (callback != null) {
            callback.onLoginSuccess();
        }
    }
}
