/*
 * Puts a running campaign on the stub server and opens the main screen from the intent
 * MainActivity.launch builds. It taps the camera guide away, waits for the campaign image, then
 * moves the main looper's clock until the popup shows. Tapping the popup must remove it and start
 * the web screen on a URL that carries the campaign's id, and that web screen must register the
 * app's script bridge. The server and main-screen fields tie setUp, the test and tearDown
 * together.
 */
package com.cynotro.pingo.operation.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.cynotro.common.image.ImageLoader;
import com.cynotro.pingo.MainActivity;
import com.cynotro.pingo.R;
import com.cynotro.pingo.profile.StubLogin;
import com.cynotro.pingo.webview.logic.JDJSInterface;
import com.cynotro.pingo.webview.ui.SimpleWebviewActivity;
import com.cynotro.stub.server.StubServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Once the camera guide is done, the main screen pops up the running campaign; its link opens the signed page. */
@RunWith(RobolectricTestRunner.class)
public class OperationShowViewTest {

    private StubServer server;
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        StubLogin.login(server, "13800000001");
    }

    @After
    public void tearDown() {
        // the main screen leaves its account listener in AccountManager until it is destroyed
        main.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void campaignPopupOpensItsPage() throws Exception {
        // This string is also the key later looked up in ImageLoader, so the wait below ends once
        // this very image is loaded.
        final String image = "drawable://" + R.drawable.ic_logo;
        // The start time is one minute back, and the next value is one day in milliseconds
        // (24*3600*1000 = 86,400,000). The returned operaID is what the started page's URL must
        // carry.
        String id = server.store().addOperation(server.baseUrl() + "/opera.html", "春节活动", "", image,
                System.currentTimeMillis() - 60000, 24 * 3600 * 1000L, 1, -1).getString("operaID");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MainActivity.launch(host);
        // Building the main screen from the intent launch() started keeps whatever extras launch
        // sets.
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        final MainActivity activity = main.get();
        // the user taps the camera guide away, which lets campaigns show
        ((View) activity.findViewById(R.id.camera_guide_image).getParent()).performClick();
        StubLogin.waitUntil(() -> ImageLoader.getInstance().getBitmap(image) != null);

        // Advances the paused main looper by 3.6 s of virtual time, running every message posted
        // with a delay up to that; the popup is expected within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3600));
        View popup = activity.findViewById(R.id.operation_click_text);
        assertTrue(popup.isShown());

        popup.performClick();
        // A tapped popup leaves the view tree, so the lookup returns null.
        assertNull(activity.findViewById(R.id.operation_click_text));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SimpleWebviewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("extra_url").contains("operaID=" + id));
        // the campaign page is the app's own, so its scripts reach the app's bridge
        WebView page = (WebView) Robolectric.buildActivity(SimpleWebviewActivity.class, next).setup().get()
                .findViewById(R.id.webview);
        assertNotNull(shadowOf(page).getJavascriptInterface(JDJSInterface.INTERFACE_NAME));
    }
}
