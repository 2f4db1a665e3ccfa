/*
 * Checks praising from a home feed card: one account posts a topic through TopicPoster and waits
 * for its send status to reach 0, then a second account hosts HomepageFragment alone in a bare
 * FragmentActivity. Tapping the card's praise image must select it and turn the label from "赞" to
 * "1" immediately, before any reply from the server. The test then polls the stub server until its
 * unreadMessages count for the author, with argument 3, reaches one.
 */
package com.cynotro.pingo.homepage.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.cynotro.pingo.R;
import com.cynotro.pingo.account.manager.AccountManager;
import com.cynotro.pingo.homepage.HomepageFragment;
import com.cynotro.pingo.model.TopicInfo;
import com.cynotro.pingo.model.UserInfo;
import com.cynotro.pingo.profile.StubLogin;
import com.cynotro.pingo.topic.post.publish.TopicPoster;
import com.cynotro.stub.server.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Praising a Selection card: the icon and count change at once and the author gets the praise. */
@RunWith(RobolectricTestRunner.class)
public class PraiseClickListenerTest {

    private StubServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void praiseFromCard() throws Exception {
        server = StubServer.start(0);
        UserInfo author = StubLogin.login(server, "13800000021");
        final TopicInfo topic = new TopicInfo();
        topic.content = "赞我";
        topic.userInfo = AccountManager.getInstance().getCurrentUser();
        // setMode starts the post; the test only learns it finished by polling sendStatus.
        new TopicPoster(topic).setMode(TopicPoster.MODE_POST);
        StubLogin.waitUntil(() -> topic.sendStatus == 0);
        // Logging in as a second account makes the card someone else's topic, so it can be
        // praised.
        StubLogin.login(server, "13800000022");

        final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new HomepageFragment()).commitNow();
        // The feed loads asynchronously, so the praise image exists only once the first card is
        // bound.
        StubLogin.waitUntil(() -> activity.findViewById(R.id.topic_praise_image) != null);
        View praiseImage = activity.findViewById(R.id.topic_praise_image);
        TextView praiseText = (TextView) activity.findViewById(R.id.topic_praise_text);
        assertEquals("赞", praiseText.getText().toString());

        praiseImage.performClick();
        assertTrue(praiseImage.isSelected());
        assertEquals("1", praiseText.getText().toString());
        // The server side is checked by polling, since the praise request runs after the click
        // returns.
        StubLogin.waitUntil(() -> server.unreadMessages(author.uid, 3) == 1);
    }
}
