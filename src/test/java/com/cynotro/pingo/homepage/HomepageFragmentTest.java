/*
 * Tests the Home tab's feeds against a stub server: the selection feed's order, the favourites
 * feed limited to followed users, and loading the next page. Posts are made under one account,
 * then another logs in and the home page is built, either alone in a bare activity or inside the
 * main screen, and the test waits on the feed's item count. The last test swipes the card list
 * past its last card and checks that the older post arrives at the end.
 */
package com.cynotro.pingo.homepage;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.cynotro.pingo.MainActivity;
import com.cynotro.pingo.R;
import com.cynotro.pingo.account.manager.AccountManager;
import com.cynotro.pingo.api.user.FavoUserApi;
import com.cynotro.pingo.homepage.ui.HomepageLayout;
import com.cynotro.pingo.model.UserInfo;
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
        FeedSteps.closeAll();
        server.stop();
    }

    /**
     * Posts a text-only bottle as the current user and waits until its send status is 0.
     */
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

        // The fragment is hosted alone in a bare activity, not inside the main screen.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final HomepageFragment home = new HomepageFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        StubLogin.waitUntil(() -> home.selectionFragment.homepageLayout.getItemCount() == 2);

        // The later bottle comes first.
        assertEquals("第二个瓶子", home.selectionFragment.homepageLayout.getItem(0).content);
        assertEquals("第一个瓶子", home.selectionFragment.homepageLayout.getItem(1).content);
        assertEquals(View.GONE, home.selectionFragment.exceptionLayout.getVisibility());
    }

    /**
     * Finds the home fragment among the main screen's attached fragments, failing the test if
     * there is none.
     */
    private static HomepageFragment home(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomepageFragment) {
                return (HomepageFragment) fragment;
            }
        }
        throw new AssertionError("no home page");
    }

    @Test
    public void favouritesListFollowedUsersTopics() throws Exception {
        server = StubServer.start(0);
        UserInfo followed = StubLogin.login(server, "13800000013");
        FeedSteps.post("关注的人发的", null, true);
        // This second user posts too and follows the first, and stays logged in as the viewer.
        StubLogin.login(server, "13800000014");
        FeedSteps.post("路人发的", null, true);
        FavoUserApi.FavoUserParams follow = new FavoUserApi.FavoUserParams();
        follow.userId = followed.uid;
        follow.setFlag = 1;
        FeedSteps.send(new FavoUserApi(), follow);

        MainActivity main = FeedSteps.main();
        // The title's right side switches Home to the favourites feed.
        main.findViewById(R.id.title_right_rly).performClick();
        final FavoTopicFragment favo = home(main).favoFragment;
        // The layout is checked for null before counting, since it may not exist yet when waiting
        // starts.
        StubLogin.waitUntil(() -> favo.topicLayout != null && favo.topicLayout.getItemCount() == 1);
        // Only the followed user's post shows, not the viewer's own.
        assertEquals("关注的人发的", favo.topicLayout.getItem(0).content);
    }

    @Test
    public void pullingPastTheLastCardLoadsTheNextPage() throws Exception {
        server = StubServer.start(0);
        StubLogin.login(server, "13800000015");
        // 0 to 50 inclusive is 51 posts, one more than the 50 that load first.
        for (int i = 0; i <= 50; i++) {
            FeedSteps.post("瓶子" + i, null, false);
        }
        MainActivity main = FeedSteps.main();
        final HomepageLayout feed = home(main).selectionFragment.homepageLayout;
        StubLogin.waitUntil(() -> feed.getItemCount() == 50);
        // The first page starts with the newest post, 瓶子50.
        assertEquals("瓶子50", feed.getItem(0).content);

        // the user swipes to the last card, then on past it: the footer's pull asks for the next page
        RecyclerView cards = (RecyclerView) main.findViewById(R.id.recycler_view);
        FeedSteps.layout(main);
        // Laid out before scrolling and again after, so the last card's views exist when the swipe
        // arrives.
        cards.scrollToPosition(49);
        FeedSteps.layout(main);
        View swipe = main.findViewById(R.id.homepage_swipelayout);
        // All five events share one timestamp.
        long t = SystemClock.uptimeMillis();
        int w = swipe.getWidth();
        // Drags right to left at mid height, from 9/10 of the width to 1/10; on a 480-pixel width
        // that is 432, 336, 192, 48, then up at 48.
        for (int[] step : new int[][] {{MotionEvent.ACTION_DOWN, w * 9 / 10}, {MotionEvent.ACTION_MOVE, w * 7 / 10},
                {MotionEvent.ACTION_MOVE, w * 4 / 10}, {MotionEvent.ACTION_MOVE, w / 10}, {MotionEvent.ACTION_UP, w / 10}}) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, step[0], step[1], swipe.getHeight() / 2, 0));
        }
        // The one older post is added, making 51.
        StubLogin.waitUntil(() -> feed.getItemCount() == 51);
        assertEquals("瓶子50", feed.getItem(0).content);
        // It goes last, at index 50, while the newest stays first.
        assertEquals("瓶子0", feed.getItem(50).content);
        // the footer's spinner stops 600 ms later
        FeedSteps.idle(1000);
    }
}
