/*
 * Shows a web authorization page in a full-screen WebView, loading the "url" extra from the
 * launching Intent, and finishes at once when the extras or the url check fail. The nested
 * WebViewClient handles each intercepted link in one of three ways: matching deep links go to an
 * installed client app after a signature-hash check, quit urls store a result in r.a and end the
 * activity, and all other links load in place. Each page start shows a loading dialog and
 * schedules a 30-second timeoutTask, which page finish cancels. A failed load sets a flag that the
 * back button reads, and each finish call notifies a thread waiting on a_2.a.
 */
package com.alipay.sdk.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.regex.Pattern;

@SuppressLint("DefaultLocale")
public class H5AuthActivity extends Activity {
    /**
     * Created lazily by showLoading and dropped by hideLoading or when showing it throws, so null
     * means no dialog is up.
     */
    com.alipay.sdk.k.a_2 loadingDialog;
    /**
     * When true, the next SSL error proceeds once and the flag is cleared; otherwise the error is
     * handed to g on the UI thread.
     */
    boolean sslProceedPending;
    /**
     * Bound to the main looper in onCreate and used only to schedule and cancel timeoutTask.
     */
    private Handler handler;
    private WebView webView;
    /**
     * Set by onReceivedError and never cleared here, so one failed load changes what a later back
     * press does.
     */
    private boolean pageError;
    private Runnable timeoutTask = new f(this);

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String url = null;
        Bundle extras;
        try {
            // Any exception while reading the extras ends the activity before any view is built.
            extras = getIntent().getExtras();
            if (extras != null) {
                url = extras.getString("url");
            }
        } catch (Exception e) {
            this.finish();
            return;
        }

        // extras is assigned only when getExtras did not throw, so this check catches an Intent
        // without extras.
        if (extras == null) {
            this.finish();
            return;
        }

        // The url, possibly null, must pass j.b or the activity finishes.
        if (!com.alipay.sdk.j.j.b(url)) {
            this.finish();
            return;
        }

        // Must come before setContentView; requesting a window feature after content is set throws
        // AndroidRuntimeException.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        handler = new Handler(this.getMainLooper());

        LinearLayout frameLayout = new LinearLayout(this.getApplicationContext());
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
        frameLayout.setOrientation(LinearLayout.VERTICAL);
        this.setContentView(frameLayout, layoutParam);

        webView = new WebView(this.getApplicationContext());
        // Weight 1 lets the WebView fill the remaining height of the vertical layout.
        layoutParam.weight = 1;
        webView.setVisibility(View.VISIBLE);
        frameLayout.addView(webView, layoutParam);
        WebSettings settings = webView.getSettings();
        String ua = settings.getUserAgentString();
        // The suffix from j.c is appended to the default user agent rather than replacing it.
        settings.setUserAgentString(ua + com.alipay.sdk.j.j.c(this.getApplicationContext()));
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setSupportMultipleWindows(true);

        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);

        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        int mixedMode = 8;
        // Raises the minimum font size 8 points above the platform default.
        settings.setMinimumFontSize(settings.getMinimumFontSize() + mixedMode);

        settings.setAllowFileAccess(false);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        webView.setVerticalScrollbarOverlay(true);

        webView.setWebViewClient(new H5WebViewClient());
        webView.setDownloadListener(new d_2(H5AuthActivity.this));

        webView.loadUrl(url);

        webView.setDownloadListener(new e(H5AuthActivity.this));

        // DOM storage is enabled by reflection on API level 7 and up; any reflective failure is
        // ignored and the page loads without it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ECLAIR_MR1) {
            try {
                Class<?> c = webView.getSettings().getClass();
                Method m = c.getMethod("setDomStorageEnabled", boolean.class);
                if (m != null) {
                    m.invoke(webView.getSettings(), true);
                }
            } catch (Exception e) {
            }
        }

        // removeJavascriptInterface exists only from API level 11, so on older platforms these
        // direct calls throw.
        try {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        } catch (Throwable tr) {
            // reflective fallback when the direct calls are not available
            try {
                Class<?> clazz1 = webView.getClass();
                Method method = clazz1.getMethod("removeJavascriptInterface", String.class);
                if (method != null) {
                    method.invoke(webView, "searchBoxJavaBridge_");
                    method.invoke(webView, "accessibility");
                    method.invoke(webView, "accessibilityTraversal");
                }
            } catch (Throwable tr2) {
            }
        }

        // From API 19, cached content is used whenever present, even if expired, and the network
        // is used only on a cache miss.
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

    }

    @Override
    public void onBackPressed() {
        // With history and no load error, the press is consumed and nothing happens, because the
        // WebView is never sent back.
        if (webView.canGoBack()) {
            if (pageError) {
                s resultCode = s.a(s.NETWORK_ERROR.a());
                r.a = r.a(resultCode.a(), resultCode.b(), "");
                this.finish();
            }
        } else {
            // On the first page, back ends the flow with the default result r.a().
            r.a = r.a();
            this.finish();
        }
    }

    @Override
    public void finish() {
        // Runs on every finish call, including the early exits in onCreate.
        wakeWaiters();

        super.finish();
    }

    private static void wakeWaiters() {
        // notify must hold the monitor of a_2.a or it throws IllegalMonitorStateException; it
        // wakes at most one waiting thread.
        synchronized (a_2.a) {
            try {
                a_2.a.notify();
            } catch (Exception e) {
            }
        }
    }

    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new com.alipay.sdk.k.a_2(this, "正在加载");
        }

        try {
            // If showing throws, the dialog is discarded so the next page start builds a new one.
            loadingDialog.a();
        } catch (Exception e) {
            loadingDialog = null;
        }
    }

    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.b();
        }

        loadingDialog = null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Errors from destroy are ignored, and the field is nulled so no later code touches a
        // destroyed WebView.
        if (webView != null) {
            webView.removeAllViews();
            try {
                webView.destroy();
            } catch (Throwable tr) {
            }
            webView = null;
            webView = null;
        }
    }

    final class H5WebViewClient extends WebViewClient {

        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            H5AuthActivity.this.pageError = true;
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Every SSL error is logged as "SSLAUTHError" before the code decides how to answer
            // it.
            com.alipay.sdk.app.a.a_2.a("net", "SSLAUTHError", "证书错误");
            if (H5AuthActivity.this.sslProceedPending) {
                handler.proceed();
                H5AuthActivity.this.sslProceedPending = false;
            } else {
                runOnUiThread(new g(this, handler));
            }
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            String str = url;
            // Returning true for an empty url means nothing is loaded.
            if (TextUtils.isEmpty(str)) {
                return true;
            }

            // Prefixes are compared case-insensitively, so mixed-case forms of either deep link
            // are caught here.
            if (str.toLowerCase().startsWith("alipays://platformapi/startApp?".toLowerCase())
                || str.toLowerCase().startsWith("intent://platformapi/startapp?".toLowerCase())) {
                // hand the link to the installed client only if its signature matches
                try {
                    com.alipay.sdk.j.j.a_2 appInfo = com.alipay.sdk.j.j.a(H5AuthActivity.this,
                        "com.eg.android.AlipayGphone");
                    // If the client app is not installed, appInfo is null and the link is silently
                    // dropped.
                    if (appInfo != null) {
                        String hashedSign = com.alipay.sdk.j.j.a(appInfo.a);
                        if (hashedSign == null || !TextUtils.equals(hashedSign,
                            "b6cbad6cbd5ed0d209afc69ad3b7a617efaae9b3c47eabe0be42d924936fa78c8001b1fd74b079e5ff9690061dacfa4768e981a526b9ca77156ca36251cf2f906d105481374998a7e6e6e18f75ca98b8ed2eaf86ff402c874cca0a263053f22237858206867d210020daa38c48b20cc9dfd82b44a51aeb5db459b22794e2d649")) {
                            com.alipay.sdk.app.a.a_2.a("biz", "ClientSignError", hashedSign);
                        } else {
                            if (str.startsWith("intent://platformapi/startapp")) {
                                str = str.replaceFirst(Pattern.quote("intent://platformapi/startapp?"),
                                    "alipays://platformapi/startApp?");
                            }

                            // Any launch failure, such as no activity handling the link, is
                            // swallowed by the catch below.
                            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(str));
                            H5AuthActivity.this.startActivity(intent);
                        }
                    }
                } catch (Throwable tr) {
                }
            } else if (TextUtils.equals(str, "sdklite://h5quit")
                || TextUtils.equals(str, "http://m.alipay.com/?action=h5quit")) {
                r.a = r.a();

                H5AuthActivity.this.finish();
            } else if (str.startsWith("sdklite://h5quit?result=")) {
                String resultPrefix = "sdklite://h5quit?result=";
                try {
                    // Takes everything after the result prefix, still URL-encoded, to find the end
                    // code.
                    String resultStr = str.substring(str.indexOf(resultPrefix) + resultPrefix.length());
                    // Parses the text after the last "&end_code=" (10 characters): for
                    // "data&end_code=7" the marker is at index 4, so parsing starts at 14 and
                    // gives 7; a non-numeric tail throws and leads to r.b().
                    int endCode = Integer.parseInt(resultStr.substring(resultStr.lastIndexOf("&end_code=") + 10));
                    if (endCode == s.SUCCEEDED.a()) {
                        // Only a success code decodes the whole url and keeps the text between the
                        // prefix and the last end-code marker, e.g. "...result=a%3Db&end_code=7"
                        // gives "a=b".
                        String rs = URLDecoder.decode(str);
                        rs = rs.substring(rs.indexOf(resultPrefix) + resultPrefix.length());
                        rs = rs.substring(0, rs.lastIndexOf("&end_code="));
                        s resultCode = s.a(endCode);
                        r.a = r.a(resultCode.a(), resultCode.b(), rs);
                    } else {
                        s resultCode = s.a(s.FAILED.a());
                        r.a = r.a(resultCode.a(), resultCode.b(), "");
                    }
                } catch (Exception e) {
                    r.a = r.b();
                }
                // j is posted to the UI thread whichever branch stored the result.
                j task = new j(this);
                runOnUiThread(task);
            } else {
                // Returning true below stops the default load, so this explicit load is the only
                // one.
                view.loadUrl(str);
            }

            return true;
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            H5AuthActivity.this.showLoading();

            H5AuthActivity.this.handler.postDelayed(H5AuthActivity.this.timeoutTask, 30000L);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            H5AuthActivity.this.hideLoading();
            // removeCallbacks drops every pending post of timeoutTask, including ones left by
            // redirects that started several pages.
            H5AuthActivity.this.handler.removeCallbacks(H5AuthActivity.this.timeoutTask);
        }

    }
}
