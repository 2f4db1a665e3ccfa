/*
 * Drives WeChat login in three hops. sendAuthRequest asks the WeChat app for an auth code under a
 * fresh state value. handleIntent records the state carried by the reply. onAuthResult checks that
 * state before exchanging the code for a token through WeChatAuthHelper. WechatTokenCallback then
 * calls openLogin, and WechatOpenLoginListener stores the session and calls notifyLoginSuccess.
 * For one reply, handleIntent must run before onAuthResult, or replyState is still null and the
 * login fails.
 */
package com.cynotro.pingo.account.wechat;

import android.content.Intent;
import android.view.View;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.view.ToastUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.api.user.OpenLoginRequest;
import com.cynotro.pingo.api.user.WeChatAuthHelper;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信登录. The button sends an auth request to the WeChat app, whose reply comes back through
 * wxapi/WXEntryActivity into handleIntent and onAuthResult. The code is changed for an access token
 * at the WeChat host, and the token for a session at /user/openLoginAccount.
 */
public class WechatLogin {

    public interface WechatLoginCallback {
        public void onLoginSuccess();
    }

    private static WechatLogin instance;

    /**
     * Holds the app credentials and the state of the pending request. Each sendAuthRequest
     * overwrites the state, so only the reply to the latest request can pass the check in
     * onAuthResult.
     */
    final WeChatAuthHelper.WeChatConfig config = new WeChatAuthHelper.WeChatConfig();
    private final IWXAPI api;
    /**
     * Set by the latest bindLoginButton; binding another button replaces the earlier callback.
     */
    private WechatLoginCallback callback;
    private String replyState;

    public static synchronized WechatLogin getInstance() {
        if (instance == null) {
            instance = new WechatLogin();
        }
        return instance;
    }

    private WechatLogin() {
        // Created once with the application context and registered under the configured appId
        // before any request is sent.
        api = WXAPIFactory.createWXAPI(AppContext.getContext(), config.appId, false);
        api.registerApp(config.appId);
    }

    public void bindLoginButton(View loginButton, WechatLoginCallback callback) {
        this.callback = callback;
        loginButton.setOnClickListener(new WechatLoginClickListener(this));
    }

    final void sendAuthRequest() {
        // Without the WeChat app installed, only a toast is shown and config.state is left
        // unchanged.
        if (!api.isWXAppInstalled()) {
            ToastUtils.show(R.string.account_wexin_not_install);
            return;
        }

        // For example, a tap at time t1 followed by a tap at t2 leaves state t2, and a late reply
        // carrying t1 is then rejected.
        config.state = String.valueOf(System.currentTimeMillis());
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = config.state;
        api.sendReq(req);
    }

    public boolean handleIntent(Intent intent, final IWXAPIEventHandler handler) {
        return api.handleIntent(intent, new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq req) {
                handler.onReq(req);
            }

            @Override
            public void onResp(BaseResp resp) {
                if (resp instanceof SendAuth.Resp) {
                    // Only auth replies record their state; any other reply leaves replyState as
                    // it was.
                    replyState = ((SendAuth.Resp) resp).state;
                }
                handler.onResp(resp);
            }
        });
    }

    /**
     * Called by WXEntryActivity with the code of an allowed login; any other reply fails.
     */
    public void onAuthResult(boolean success, String code) {
        // Reading the state and clearing it together means each reply can be used only once; a
        // second call without a new reply finds null and fails.
        String state = replyState;
        replyState = null;
        // Login fails if the user refused, if no reply state was recorded, or if the state differs
        // from the last request's.
        if (!success || state == null || !state.equals(config.state)) {
            ToastUtils.show(R.string.account_auth_fail);
            return;
        }

        // The host comes from a setting so runs can use a stand-in server.
        String url = System.getProperty("pingo.wechat.url", "https://api.weixin.qq.com")
                + "/sns/oauth2/access_token?appid=" + config.appId + "&secret=" + config.appSecret
                + "&code=" + code + "&grant_type=authorization_code";
        new WeChatAuthHelper().requestAccessToken(url, new WechatTokenCallback(this));
    }

    final void openLogin(String openId, String accessToken) {
        OpenLoginRequest.OpenLoginParam param = new OpenLoginRequest.OpenLoginParam();
        param.openType = OpenLoginRequest.OpenLoginParam.openTypeWechat;
        param.openId = openId;
        param.accessToken = accessToken;
        new OpenLoginRequest().sendRequest(param, new WechatOpenLoginListener(this));
    }

    final void notifyLoginSuccess() {
        // With no callback bound, the session is still stored by WechatOpenLoginListener; only the
        // caller goes untold.
        if (callback != null) {
            callback.onLoginSuccess();
        }
    }
}
