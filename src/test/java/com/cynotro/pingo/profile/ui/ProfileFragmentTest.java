/*
 * Logs a fresh user in on a per-test stub server and opens the main screen's Me tab through MeTab.
 * It checks the own-profile view: the self flag, the user's id, the edit entry shown, the bottom
 * bar hidden and the completion label. It then checks that the top-left icon starts the settings
 * screen.
 */
package com.cynotro.pingo.profile.ui;

import com.cynotro.pingo.homepage.FeedSteps;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.cynotro.pingo.R;
import com.cynotro.pingo.profile.StubLogin;
import com.cynotro.pingo.setting.SettingActivity;
import com.cynotro.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main screen's Me tab: the own profile, and settings from its top-left icon. */
@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
    }

    @After
    public void tearDown() {
        // MeTab.open hands the main screen to FeedSteps.keep, and closeAll runs before the server
        // stops.
        FeedSteps.closeAll();
        server.stop();
    }

    @Test
    public void meTabShowsOwnProfileAndOpensSettings() throws Exception {
        String myId = StubLogin.login(server, "13800000006").uid;
        MeTab me = MeTab.open();
        ProfileFragment fragment = me.profile;

        View root = fragment.getView();
        assertTrue(fragment.isSelf);
        assertEquals(myId, fragment.profileInfo.user.uid);
        assertEquals(View.VISIBLE, root.findViewById(R.id.edit_text).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.bottom_ly).getVisibility());
        // The label reads 40% for a user who has only just logged in and set nothing further.
        assertEquals("资料完成度 40%", ((TextView) root.findViewById(R.id.completion_percent)).getText().toString());

        root.findViewById(R.id.back_image).performClick();
        assertEquals(SettingActivity.class.getName(),
                shadowOf(me.main.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
