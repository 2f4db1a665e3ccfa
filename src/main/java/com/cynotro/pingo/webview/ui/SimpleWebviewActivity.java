package com.cynotro.pingo.webview.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cynotro.pingo.R;
import com.cynotro.pingo.commonview.TitleBarMain;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.webview.logic.JDJSInterface;

/**
 * In-app browser: shows one page under a title bar; links open in the same view.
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
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new JDJSInterface(this, webView), JDJSInterface.INTERFACE_NAME);
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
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
