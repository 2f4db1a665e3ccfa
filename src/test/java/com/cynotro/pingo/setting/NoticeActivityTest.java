/*
 * Exercises system notices end to end. Two notices are stored on the stub server, one targeting
 * topic 1024 and one targeting profile 2048, and then a user logs in. The main screen is built
 * through FeedSteps.keep. The test taps the fourth tab and then its system row, and builds
 * NoticeActivity from the intent this starts. Once both rows have loaded, each row is tapped, and
 * the started intent is checked for its screen and id.
 */
package com.cynotro.pingo.setting;

import com.cynotro.pingo.homepage.FeedSteps;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cynotro.pingo.MainActivity;
import com.cynotro.pingo.R;
import com.cynotro.pingo.homepage.TopicDetailActivity;
import com.cynotro.pingo.model.UserInfo;
import com.cynotro.pingo.profile.StubLogin;
import com.cynotro.pingo.profile.ui.ProfileActivity;
import com.cynotro.stub.server.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** System notices, opened from the Msg tab's system row: each notice leads to its target. */
@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest {

    private StubServer server;

    @After
    public void tearDown() {
        FeedSteps.closeAll();
        server.stop();
    }

    @Test
    public void noticesOpenTheirTargets() throws Exception {
        server = StubServer.start(0);
        // The notice added here ends up as row 1 below, and the one added second as row 0.
        server.store().addNotice("看看这条动态", null, "topic://1024", 4);
        server.store().addNotice("认识一下新朋友", null, "profile://2048", 3);
        StubLogin.login(server, "13800000031");
        MainActivity main = FeedSteps.keep(Robolectric.buildActivity(MainActivity.class).setup()).get();
        ((ViewGroup) main.findViewById(R.id.activity_main_tab_ll)).getChildAt(3).performClick();
        // Child index 3 of the tab bar is the Msg tab, whose system row starts NoticeActivity.
        main.findViewById(R.id.msg_notify_sysytem_rl).performClick();
        NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        final ListView list = (ListView) notices.findViewById(R.id.trumpet_list);
        // Waits until there are two rows and row 1 has an item, so both notices are loaded before
        // any tap.
        StubLogin.waitUntil(() -> list.getAdapter().getCount() >= 2 && list.getAdapter().getItem(1) != null);

        // getView builds a fresh row view for the position, and clicking it runs the row's click
        // handling without a laid-out list.
        list.getAdapter().getView(0, null, list).performClick();
        Intent profile = shadowOf(notices).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("2048", ((UserInfo) profile.getSerializableExtra("extra_user_info")).uid);

        list.getAdapter().getView(1, null, list).performClick();
        Intent topic = shadowOf(notices).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("1024", topic.getStringExtra("extra_topic_id"));
    }
}
