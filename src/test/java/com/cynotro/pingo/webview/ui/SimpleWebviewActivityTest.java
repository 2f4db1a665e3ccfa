/*
 * Opens SimpleWebviewActivity the way callers do, through its static startActivity, and inspects
 * its WebView through Robolectric's shadow to see which URL was loaded and whether the
 * JDJSInterface bridge is registered. A bundled asset page gets the bridge, and that bridge
 * reports the app's own version code; an outside http page gets no bridge. The first test also
 * reads the asset file for its expected text and checks that a link to an outside host becomes an
 * ACTION_VIEW intent instead of a load in the WebView.
 */
package com.cynotro.pingo.webview.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.cynotro.common.util.AppInfoUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.webview.logic.JDJSInterface;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's own pages get the app's script bridge, other pages none; the user protocol page ships with the app. */
@RunWith(RobolectricTestRunner.class)
public class SimpleWebviewActivityTest {

    @Test
    public void pageGetsTheAppBridge() throws Exception {
        SimpleWebviewActivity activity = open("用户协议", "file:///android_asset/reg_protocol/protocol.html");
        WebView webView = (WebView) activity.findViewById(R.id.webview);
        assertEquals("file:///android_asset/reg_protocol/protocol.html", shadowOf(webView).getLastLoadedUrl());
        // The bridge is looked up under INTERFACE_NAME, the name pages see; the cast fails if some
        // other object is registered under it.
        JDJSInterface bridge = (JDJSInterface) shadowOf(webView).getJavascriptInterface(JDJSInterface.INTERFACE_NAME);
        // Compared with AppInfoUtils rather than a fixed number, so the test does not depend on
        // the build's version code.
        assertEquals(AppInfoUtils.getVersionCode(activity), bridge.getVersionCode());

        // The asset is read directly because the shadow WebView records the URL but does not
        // render the page; try-with-resources closes the stream.
        try (InputStream page = activity.getAssets().open("reg_protocol/protocol.html")) {
            assertTrue(new String(page.readAllBytes(), "UTF-8").contains("Pingo 的用户协议"));
        }

        // a link off the app's pages leaves for the browser, out of reach of the bridge
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://elsewhere.example/"));
        // A true return from shouldOverrideUrlLoading means the WebView skips the load, so the
        // intent the activity started is checked instead.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://elsewhere.example/", browser.getDataString());
    }

    @Test
    public void pageOffTheAppsServersGetsNoBridge() {
        // The empty title shows that only the URL decides whether the bridge is added.
        WebView webView = (WebView) open("", "http://elsewhere.example/").findViewById(R.id.webview);
        assertEquals("http://elsewhere.example/", shadowOf(webView).getLastLoadedUrl());
        assertNull(shadowOf(webView).getJavascriptInterface(JDJSInterface.INTERFACE_NAME));
    }

    /**
     * Lets a plain host activity build the intent through startActivity, then launches
     * SimpleWebviewActivity with that recorded intent, so the title and URL reach it the same way
     * they do in the app.
     */
    private static SimpleWebviewActivity open(String title, String url) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SimpleWebviewActivity.startActivity(host, title, url);
        // setup() runs the activity up to resumed, so the page is already loaded when the caller
        // checks it.
        return Robolectric.buildActivity(SimpleWebviewActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
    }
}
