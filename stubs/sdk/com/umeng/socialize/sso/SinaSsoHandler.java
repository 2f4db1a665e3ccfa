// Stand-in for the Umeng Social SDK 4.x Sina Weibo SSO handler (com.umeng.socialize.sso.SinaSsoHandler).
// There is no Weibo app here: the user is a stand-in identity (the system property
// pingo.stub.weibo.uid, else one made from a local counter and kept in preferences), who allows the
// login at the Weibo host (pingo.weibo.url: GET /oauth/authorize?openType=1&openID=<uid> gives a
// code) and whose code the host changes for a token (GET /oauth2/access_token?code=...), as the
// server stand-in serves them. onComplete gets "uid", "access_token" and "expires_in".
package com.umeng.socialize.sso;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.utils.OauthHelper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.atomic.AtomicLong;

public class SinaSsoHandler extends UMSsoHandler {

    private static final AtomicLong identityCounter = new AtomicLong(5000000000L);

    @Override
    public SHARE_MEDIA getPlatform() {
        return SHARE_MEDIA.SINA;
    }

    @Override
    public int getRequestCode() {
        return 5650;
    }

    /**
     * Unlike the SDK's handler, which sends the user to the Weibo app or a login page and finishes
     * only when the activity result reaches authorizeCallBack, this one needs no activity and no
     * user step, so onCancel is never called. The two requests run on their own thread, and every
     * listener call is posted to the main looper.
     */
    @Override
    public void authorize(Context context, final SocializeListeners.UMAuthListener listener) {
        final Context appContext = context.getApplicationContext();
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(SHARE_MEDIA.SINA);
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bundle value = null;
                String error = null;
                try {
                    String host = System.getProperty("pingo.weibo.url", "https://api.weibo.com");
                    String uid = identity(appContext);
                    JSONObject grant = getJson(host + "/oauth/authorize?openType=1&openID=" + URLEncoder.encode(uid, "UTF-8"));
                    JSONObject token = getJson(host + "/oauth2/access_token?grant_type=authorization_code&code="
                            + URLEncoder.encode(grant.getString("code"), "UTF-8"));
                    if (token.has("access_token")) {
                        value = new Bundle();
                        value.putString("uid", token.optString("uid", uid));
                        value.putString("access_token", token.getString("access_token"));
                        value.putString("expires_in", token.optString("expires_in"));
                        OauthHelper.saveToken(appContext, SHARE_MEDIA.SINA, value.getString("uid"), value.getString("access_token"));
                    } else {
                        error = token.toString();
                    }
                } catch (Exception e) {
                    error = String.valueOf(e);
                }
                final Bundle result = value;
                final String message = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            listener.onComplete(result, SHARE_MEDIA.SINA);
                        } else {
                            listener.onError(new SocializeException(message), SHARE_MEDIA.SINA);
                        }
                    }
                });
            }
        }, "sina-sso-stub").start();
    }

    private static String identity(Context context) {
        String uid = System.getProperty("pingo.stub.weibo.uid");
        if (uid != null) {
            return uid;
        }
        SharedPreferences prefs = context.getSharedPreferences("umeng_socialize_stub", Context.MODE_PRIVATE);
        uid = prefs.getString("sina_stub_identity", null);
        if (uid == null) {
            uid = String.valueOf(identityCounter.incrementAndGet());
            prefs.edit().putString("sina_stub_identity", uid).commit();
        }
        return uid;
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
}
