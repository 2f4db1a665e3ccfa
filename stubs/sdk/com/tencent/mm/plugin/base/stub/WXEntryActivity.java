// Stand-in for the WeChat app (package com.tencent.mm), the part of a WeChat login that the served
// open SDK (com.tencent.mm.opensdk) does not bring. IWXAPI.sendReq starts the WeChat app's entry,
// com.tencent.mm/.plugin.base.stub.WXEntryActivity, with the request; this one answers a
// SendAuth.Req as the app's user allowing the login. The user is a stand-in identity (the system
// property pingo.stub.wechat.openid, else one made from a local counter and kept in preferences);
// the WeChat host (pingo.wechat.url) gives the code for it (GET /oauth/authorize?openType=2&openID=),
// as the server stand-in serves it. The reply goes, through the SDK's own channel (MMessageActV2),
// to the requesting app's .wxapi.WXEntryActivity as an Intent carrying the SendAuth.Resp bundle.
// The app must create its IWXAPI without WeChat's signature check (no real WeChat is installed).
// Under Robolectric nothing starts this activity by itself: build it with the Intent that sendReq
// started (shadowOf(application).getNextStartedActivity()), wait for its reply and idle the main
// looper; the reply is then the next started Intent.
package com.tencent.mm.plugin.base.stub;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.atomic.AtomicLong;

public class WXEntryActivity extends Activity {

    private static final AtomicLong identityCounter = new AtomicLong(0);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        final String appPackage = extras == null ? null : extras.getString(ConstantsAPI.APP_PACKAGE);
        if (TextUtils.isEmpty(appPackage)) {
            finish();
            return;
        }
        // Only sign-in requests are answered.
        final SendAuth.Req req = new SendAuth.Req(extras);
        if (TextUtils.isEmpty(req.scope)) {
            finish();
            return;
        }

        final Context appContext = getApplicationContext();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final SendAuth.Resp resp = new SendAuth.Resp();
                resp.state = req.state;
                try {
                    String host = System.getProperty("pingo.wechat.url", "https://api.weixin.qq.com");
                    JSONObject grant = getJson(host + "/oauth/authorize?openType=2&openID="
                            + URLEncoder.encode(identity(appContext), "UTF-8"));
                    resp.code = grant.getString("code");
                    resp.errCode = BaseResp.ErrCode.ERR_OK;
                } catch (Exception e) {
                    resp.errCode = BaseResp.ErrCode.ERR_COMM;
                    resp.errStr = String.valueOf(e);
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        reply(appContext, appPackage, resp);
                        finish();
                    }
                });
            }
        }, "wechat-app-stub").start();
    }

    private static void reply(Context context, String appPackage, SendAuth.Resp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);

        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = appPackage;
        args.targetClassName = appPackage + MMessageActV2.DEFAULT_ENTRY_CLASS_NAME;
        args.bundle = bundle;
        MMessageActV2.send(new WeChatContext(context), args);
    }

    private static String identity(Context context) {
        String openId = System.getProperty("pingo.stub.wechat.openid");
        if (openId != null) {
            return openId;
        }
        SharedPreferences prefs = context.getSharedPreferences("wechat_app_stub", Context.MODE_PRIVATE);
        openId = prefs.getString("openid", null);
        if (openId == null) {
            openId = "wx_stub_openid_" + identityCounter.incrementAndGet();
            prefs.edit().putString("openid", openId).commit();
        }
        return openId;
    }

    private static JSONObject getJson(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new JSONObject(out.toString("UTF-8"));
        } finally {
            connection.disconnect();
        }
    }

    /**
     * The reply is sent as the WeChat app.
     */
    private static class WeChatContext extends ContextWrapper {
        WeChatContext(Context base) {
            super(base);
        }

        @Override
        public String getPackageName() {
            return MMessageActV2.MM_ENTRY_PACKAGE_NAME;
        }
    }
}
