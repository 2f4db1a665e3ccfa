/*
 * Shows a web page in an activity started through the static startActivity, which packs the title
 * and address as extras that onCreate reads back. Whether the page gets the script bridge is
 * decided once, from the starting address, and that choice also steers the WebViewClient. The
 * title bar's back arrow calls onBackPressed, so the arrow and the hardware back key share the
 * same history walk.
 */
package com.cynotro.pingo.webview.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cynotro.common.config.ServerUrls;
import com.cynotro.pingo.R;
import com.cynotro.pingo.commonview.TitleBarMain;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.webview.logic.JDJSInterface;

/**
 * In-app browser: shows one page under a title bar. Only the app's own pages (its servers' and the
 * bundled ones) get the app's script bridge; from such a page, a link elsewhere opens in the browser.
 */
public class SimpleWebviewActivity extends BaseActivity {

    private static final String EXTRA_TITLE = "extra_title";
    private static final String EXTRA_URL = "extra_url";

    private WebView webView;
    private String url;

    public static void startActivity(Context context, String title, String url) {
        Intent intent = new Intent(context, SimpleWebviewActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_webview);

        url = getIntent().getStringExtra(EXTRA_URL);

        TitleBarMain titleBar = (TitleBarMain) findViewById(R.id.title_bar);
        titleBar.setTitleText(getIntent().getStringExtra(EXTRA_TITLE));
        titleBar.setLeftIcon(R.drawable.ic_back);
        titleBar.setLeftClickListener(new WebviewBackListener(this));

        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Decided once from the starting address and captured by the client below. A bridged page
        // keeps its bridge while it navigates among own pages, and a page that starts elsewhere
        // never gets one, even if it later reaches an own host.
        final boolean bridged = isOwnPage(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                // Returning false lets the WebView load the link itself. Example: on a bridged
                // page from the api host, a link to another host fails isOwnPage, so it is sent to
                // another app instead.
                if (!bridged || isOwnPage(link)) {
                    return false;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                } catch (ActivityNotFoundException e) {
                    // no app on the device opens this link
                }
                // True even when no app took the link, so the bridged page is never replaced by a
                // foreign one.
                return true;
            }
        });
        // Added before loadUrl, because the WebView exposes an interface only to pages that load
        // after it is added.
        if (bridged) {
            webView.addJavascriptInterface(new JDJSInterface(this, webView), JDJSInterface.INTERFACE_NAME);
        }
        webView.loadUrl(url);
    }

    /**
     * File links count only under the bundled-asset prefix. Any other scheme counts when its host
     * matches the host of one of the four server addresses, ignoring letter case, scheme, port and
     * path. A link with no host, such as mailto:, gives null and is never own.
     */
    static boolean isOwnPage(String link) {
        Uri uri = Uri.parse(link);
        if ("file".equals(uri.getScheme())) {
            return link.startsWith("file:///android_asset/");
        }
        String host = uri.getHost();
        // The list is rebuilt on each call, so the current ServerUrls values are always used.
        for (String server : new String[]{ServerUrls.getApiUrl(), ServerUrls.getMsUrl(),
                ServerUrls.getOperaListUrl(), ServerUrls.getFindAppUrl()}) {
            if (host != null && host.equalsIgnoreCase(Uri.parse(server).getHost())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Also reached from the title bar's back arrow, so both step back through page history
        // before closing.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    public void reloadCurUrl() {
        webView.reload();
    }
}
