/*
 * Tests the hot user list reached from the discover tab's square: a user who posted three pictures
 * shows by name, and the row's button follows them. The poster signs up, renames and posts, then a
 * second account logs in and opens the list through the main screen. The screen is laid out again
 * on each poll, as its rows appear only after a layout pass, and the poster's unread count shows
 * the follow reached the server.
 */
package com.cynotro.pingo.discover.square;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.cynotro.pingo.MainActivity;
import com.cynotro.pingo.R;
import com.cynotro.pingo.homepage.FeedSteps;
import com.cynotro.pingo.model.UserInfo;
import com.cynotro.pingo.profile.StubLogin;
import com.cynotro.stub.server.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The hot users, opened from the square: the list shows who posts, by name, and its button follows them. */
@RunWith(RobolectricTestRunner.class)
public class HotUserActivityTest {

    private StubServer server;

    @After
    public void tearDown() {
        // Screens close before the server stops, so none is left talking to a closed port.
        FeedSteps.closeAll();
        server.stop();
    }

    @Test
    public void hotUserIsFollowedFromTheList() throws Exception {
        server = StubServer.start(0);
        // The uid is kept to count the messages the follow sends this user.
        final UserInfo poster = StubLogin.login(server, "13800000054");
        // Sex "1" is female, by FeedSteps' own comment.
        FeedSteps.rename("摄影师", "1");
        // a hot user's row shows three of his pictures
        for (int i = 1; i <= 3; i++) {
            FeedSteps.post("作品" + i, null, true);
        }
        // The second login is the viewer, who follows the poster.
        StubLogin.login(server, "13800000055");

        MainActivity main = FeedSteps.main();
        final HotUserActivity hot = FeedSteps.open(main, FeedSteps.discover(main, true).findViewById(R.id.ly_top_user));
        // Lays the screen out on each poll, since rows only exist after layout.
        StubLogin.waitUntil(() -> {
            FeedSteps.layout(hot);
            return hot.findViewById(R.id.famous_item_favo_text) != null;
        });
        assertEquals("摄影师", ((TextView) hot.findViewById(R.id.famous_item_nickname_text)).getText().toString());
        TextView follow = (TextView) hot.findViewById(R.id.famous_item_favo_text);
        // The button reads "关注" before any tap.
        assertEquals("关注", follow.getText().toString());

        follow.performClick();
        // The follow reaches the server as one unread message counted with argument 5.
        StubLogin.waitUntil(() -> server.unreadMessages(poster.uid, 5) == 1);
        StubLogin.waitUntil(() -> {
            FeedSteps.layout(hot);
            // The label only turns to "已关注" after a new layout pass shows the updated row.
            return "已关注".equals(((TextView) hot.findViewById(R.id.famous_item_favo_text)).getText().toString());
        });
    }
}
