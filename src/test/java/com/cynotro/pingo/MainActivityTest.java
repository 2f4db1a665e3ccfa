/*
 * Builds the main screen for a user logged in through a stub server, with screen qualifiers fixed
 * at 360x640 dp, xhdpi. The controller is passed through FeedSteps.keep in setUp, and tearDown
 * calls FeedSteps.closeAll before stopping the server. The tests cover the five-tab bar, the exit
 * dialog with its delayed broadcast, and a session the server drops, which restarts the main
 * screen and then leads to login.
 */
package com.cynotro.pingo;

import com.cynotro.pingo.homepage.FeedSteps;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.cynotro.common.baidumap.BaiduMapHelper;
import com.cynotro.pingo.account.manager.AccountManager;
import com.cynotro.pingo.model.UserInfo;
import com.cynotro.pingo.profile.StubLogin;
import com.cynotro.pingo.topic.post.ui.PostTopicCameraActivity;
import com.cynotro.stub.server.StubServer;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The main screen of a logged-in user: its tab bar, the exit dialog and a session the server drops. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainActivityTest {

    private StubServer server;
    private UserInfo user;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        // Login must come before the activity is built, since the main screen expects a logged-in
        // user.
        user = StubLogin.login(server, "13800000031");
        controller = FeedSteps.keep(Robolectric.buildActivity(MainActivity.class).setup());
    }

    @After
    public void tearDown() {
        FeedSteps.closeAll();
        server.stop();
    }

    @Test
    public void eachTabOfTheBarHasASizeAndSwitchesThePage() {
        MainActivity activity = controller.get();
        View root = activity.getWindow().getDecorView();
        // 720x1280 px is 360x640 dp at xhdpi's factor of 2, matching the qualifiers in @Config.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        ViewGroup bar = (ViewGroup) activity.findViewById(R.id.activity_main_tab_ll);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.activity_main_viewpager);
        assertEquals(5, bar.getChildCount());

        // the bar reads home, discover, camera, messages, profile
        int[] pages = {0, 1, -1, 2, 3};
        // Goes from right to left, so every pager tab moves away from the page before it. Left to
        // right, tab 0 would pass against the initial page 0 without any switch.
        for (int i = 4; i >= 0; i--) {
            View tab = bar.getChildAt(i);
            // 100x80 px is 50x40 dp at xhdpi.
            assertTrue("tab " + i, tab.getWidth() >= 100 && tab.getHeight() >= 80);
            tab.performClick();
            // -1 marks the camera tab, which starts an activity instead of switching page.
            if (pages[i] >= 0) {
                assertEquals(pages[i], pager.getCurrentItem());
            } else {
                Intent camera = shadowOf(activity).getNextStartedActivity();
                assertEquals(PostTopicCameraActivity.class.getName(), camera.getComponent().getClassName());
            }
        }
    }

    @Test
    public void exitFromTheHomeDialogEndsTheApp() throws Exception {
        // the map helper is a singleton that an earlier test's application set up: set it up anew
        Field instance = BaiduMapHelper.class.getDeclaredField("instance");
        // Clearing the singleton makes getInstance build a new helper, which initialize() then
        // sets up under this test's application.
        instance.setAccessible(true);
        instance.set(null, null);
        BaiduMapHelper.getInstance().initialize();
        MainActivity activity = controller.get();
        // Back on the home screen opens the exit dialog instead of finishing.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // The right-hand button confirms the exit.
        dialog.findViewById(R.id.jd_dlg_right_btn).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
        // 600 ms later the application asks the map process to exit and ends its own
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Scans every broadcast the application sent, since the exit action need not be the last
        // one.
        boolean exitSent = false;
        for (Intent sent : shadowOf(activity.getApplication()).getBroadcastIntents()) {
            exitSent |= "JIJI_ACTION_MAIN_PROCESS_EXIT".equals(sent.getAction());
        }
        assertTrue(exitSent);
    }

    @Test
    public void sessionDroppedByTheServerLeadsBackToLogin() throws Exception {
        MainActivity activity = controller.get();
        // The stub server forgets the user's sessions, so the next renewal is refused.
        server.store().dropSessions(user.userId);

        // back on the main screen, the session renewal is refused
        controller.pause().resume();
        // The refused renewal logs the account out.
        StubLogin.waitUntil(() -> !AccountManager.getInstance().isLogin());
        Intent relaunch = shadowOf(activity).getNextStartedActivity();
        // After logout the app restarts its main screen rather than opening login directly.
        assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
        // The relaunch reaches the same activity through onNewIntent, and the resume after it
        // makes it start the login screen and finish.
        controller.pause().newIntent(relaunch).resume();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
