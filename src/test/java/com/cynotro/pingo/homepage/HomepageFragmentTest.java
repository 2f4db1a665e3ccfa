package com.cynotro.pingo.homepage;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.cynotro.pingo.account.manager.AccountManager;
import com.cynotro.pingo.model.TopicInfo;
import com.cynotro.pingo.profile.StubLogin;
import com.cynotro.pingo.topic.post.publish.TopicPoster;
import com.cynotro.stub.server.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Home tab's Selection feed: bottles another user posted come from the server, newest first. */
@RunWith(RobolectricTestRunner.class)
public class HomepageFragmentTest {

    private StubServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    static TopicInfo post(String content) throws Exception {
        final TopicInfo topic = new TopicInfo();
        topic.type = 0;
        topic.content = content;
        topic.userInfo = AccountManager.getInstance().getCurrentUser();
        new TopicPoster(topic).setMode(TopicPoster.MODE_POST);
        StubLogin.waitUntil(() -> topic.sendStatus == 0);
        return topic;
    }

    @Test
    public void selectionShowsPostedBottles() throws Exception {
        server = StubServer.start(0);
        StubLogin.login(server, "13800000011");
        post("第一个瓶子");
        post("第二个瓶子");
        StubLogin.login(server, "13800000012");

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final HomepageFragment home = new HomepageFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        StubLogin.waitUntil(() -> home.selectionFragment.homepageLayout.getItemCount() == 2);

        assertEquals("第二个瓶子", home.selectionFragment.homepageLayout.getItem(0).content);
        assertEquals("第一个瓶子", home.selectionFragment.homepageLayout.getItem(1).content);
        assertEquals(View.GONE, home.selectionFragment.exceptionLayout.getVisibility());
    }
}
