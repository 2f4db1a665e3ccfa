/*
 * Tests the square's newest topics screen, opened from the discover tab's square side, against a
 * stub server. One test has a female and a male user each post a picture, then a third user checks
 * that both load newest first and that the sex filter leaves only the female user's post. The
 * other points the app's API address at a port with no listener, so the first load fails and shows
 * the error view, then restores the address and retries from that view.
 */
package com.cynotro.pingo.discover.square;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.cynotro.pingo.MainActivity;
import com.cynotro.pingo.R;
import com.cynotro.pingo.homepage.FeedSteps;
import com.cynotro.pingo.model.TopicInfo;
import com.cynotro.pingo.profile.StubLogin;
import com.cynotro.stub.server.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The square's newest topics, opened from the discover tab: they load at once (or on a retry after a failure), and the sex filter narrows them. */
@RunWith(RobolectricTestRunner.class)
public class SquareTopicActivityTest {

    private StubServer server;

    @After
    public void tearDown() {
        FeedSteps.closeAll();
        server.stop();
    }

    @Test
    public void newestTopicsLoadAndFilterBySex() throws Exception {
        server = StubServer.start(0);
        StubLogin.login(server, "13800000051");
        // Sex "1" is female; the next user gets "0", male.
        FeedSteps.rename("小红", "1");
        FeedSteps.post("她的照片", null, true);
        StubLogin.login(server, "13800000052");
        FeedSteps.rename("小刚", "0");
        FeedSteps.post("他的照片", null, true);
        // A third account views, so neither post is the viewer's own.
        StubLogin.login(server, "13800000053");

        MainActivity main = FeedSteps.main();
        View square = FeedSteps.discover(main, true);
        final SquareTopicActivity topics = FeedSteps.open(main, square.findViewById(R.id.layout_new));
        StubLogin.waitUntil(() -> topics.topicFragment.adapter.getCount() == 2);
        // The male user's post comes first, as it was posted later.
        assertEquals("他的照片", ((TopicInfo) topics.topicFragment.adapter.getItem(0)).content);
        assertEquals(View.GONE, topics.findViewById(R.id.exception_view).getVisibility());

        // The title's right text opens the filter; its label then reads the chosen sex.
        topics.findViewById(R.id.right_text).performClick();
        topics.findViewById(R.id.near_select_female).performClick();
        // Only the female user's post remains.
        StubLogin.waitUntil(() -> topics.topicFragment.adapter.getCount() == 1);
        assertEquals("她的照片", ((TopicInfo) topics.topicFragment.adapter.getItem(0)).content);
        assertEquals("看女生", ((android.widget.TextView) topics.findViewById(R.id.right_text)).getText().toString());
    }

    @Test
    public void aFailedLoadIsRetriedFromTheErrorPage() throws Exception {
        server = StubServer.start(0);
        StubLogin.login(server, "13800000054");
        // Posted before the address is redirected, so the post itself succeeds.
        FeedSteps.post("一张照片", null, true);
        MainActivity main = FeedSteps.main();
        View square = FeedSteps.discover(main, true);

        // Requests made from here on go to a port with nothing listening and fail.
        System.setProperty("pingo.api.url", FeedSteps.nowhere());
        final SquareTopicActivity topics = FeedSteps.open(main, square.findViewById(R.id.layout_new));
        final View error = topics.findViewById(R.id.exception_view);
        StubLogin.waitUntil(() -> error.getVisibility() == View.VISIBLE);
        // Restored before the retry, so only the first load fails.
        System.setProperty("pingo.api.url", server.baseUrl());
        error.findViewById(R.id.exception_refresh_text).performClick();
        StubLogin.waitUntil(() -> topics.topicFragment.adapter.getCount() == 1);
        // The error view hides once the retry loads the post.
        assertEquals(View.GONE, error.getVisibility());
    }
}
