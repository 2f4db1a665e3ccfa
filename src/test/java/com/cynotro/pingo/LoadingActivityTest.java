/*
 * Runs the splash screen against a stub server and checks two paths. With no boot image, the main
 * looper is advanced past the splash delays and the splash must hand over to login and finish.
 * With a current boot image, a first start fetches it into the image cache, and a second start
 * must show it in the flash view.
 */
package com.cynotro.pingo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.cynotro.common.image.ImageLoader;
import com.cynotro.pingo.frame.BrotherApplication;
import com.cynotro.pingo.profile.StubLogin;
import com.cynotro.stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // the splash sends /client/getConfig
        server = StubServer.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void splashOpensLoginAfterItsDelays() {
        // setup() drives the activity through create, start and resume.
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertTrue(activity.getApplication() instanceof BrotherApplication);

        // 300 ms to the flash-image check, then 500 ms to enter login
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));

        // Returns the first intent the activity started and removes it from the shadow's queue.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bootImageFetchedAtOneStartShowsAtTheNext() throws Exception {
        // An ImageLoader address that points at a bundled drawable, so no network fetch is needed.
        final String image = "drawable://" + R.drawable.ic_logo;
        long now = System.currentTimeMillis();
        // The window opened a minute ago and closes in an hour, so the image is current during the
        // test.
        server.store().setBootFlash(image, now - 60000, now + 3600000);
        Robolectric.buildActivity(LoadingActivity.class).setup();
        // The first start only fetches and caches the image. The test waits for the cache before
        // the second start.
        StubLogin.waitUntil(() -> ImageLoader.getInstance().isCached(image));

        LoadingActivity next = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // 300 ms reaches the flash-image check, which now finds the cached image.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ImageView flash = (ImageView) next.findViewById(R.id.flash_ad);
        assertEquals(View.VISIBLE, flash.getVisibility());
        assertNotNull(flash.getDrawable());
    }
}
