/*
 * Builds 22 accounts that each post one topic in the same subject, then opens the subject's
 * follower list to check paging. The first load must give 20 users plus one more adapter row, 21.
 * Selecting row 20 and laying out again must load the other two, for 23. The last account to post
 * is row 0, and the first is row 21 once the second page is in. post sends a topic through the
 * app's request class and waits for its success callback.
 */
package com.cynotro.pingo.subject;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.cynotro.pingo.R;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.ResponseListener;
import com.cynotro.pingo.api.topic.PostTopicRequest;
import com.cynotro.pingo.model.UserInfo;
import com.cynotro.pingo.profile.StubLogin;
import com.cynotro.stub.server.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A subject's followers: a page of 20 users, and the next page once the list's end is shown. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SubjectFavoUserActivityTest {

    private StubServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void followersPageOn() throws Exception {
        server = StubServer.start(0);
        String subject = server.store().addSubject("旅行", "去远方", "", false, "", "");
        String[] users = new String[22];
        for (int i = 0; i < users.length; i++) {
            // Each account logs in before posting, so every topic has a different author; the
            // number suffix runs from 10 to 31, making each account distinct.
            users[i] = StubLogin.login(server, "138000001" + (10 + i)).userId;
            post(subject);
        }

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SubjectFavoUserActivity.start(host, subject);
        final SubjectFavoUserActivity screen = Robolectric.buildActivity(SubjectFavoUserActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.topic_praise_list);
        // One page of 20 users plus one extra adapter row gives 21.
        StubLogin.waitUntil(() -> list.getAdapter().getCount() == 21);
        Screens.layout(screen);
        assertEquals(users[21], ((UserInfo) list.getAdapter().getItem(0)).userId);

        // Selecting row 20 and laying out again brings the list's end into view, which must load
        // the next page: 22 users plus the extra row gives 23.
        list.setSelection(20);
        Screens.layout(screen);
        StubLogin.waitUntil(() -> list.getAdapter().getCount() == 23);
        // users[0] posted first, so it lands at row 21, the last user row after the second page.
        assertEquals(users[0], ((UserInfo) list.getAdapter().getItem(21)).userId);
    }

    private static void post(String subjectId) throws Exception {
        // A one-element array, so the anonymous listener can set the flag that the wait below
        // reads.
        final boolean[] done = new boolean[1];
        PostTopicRequest.Params params = new PostTopicRequest.Params();
        params.content = "出发";
        params.subjectId = subjectId;
        new PostTopicRequest().sendRequest(params, new ResponseListener<PostTopicRequest.Response>() {
            public void onSuccess(int code, BaseRequest.BaseResponse<PostTopicRequest.Response> result) {
                done[0] = true;
            }

            // A failed post leaves done false, so the wait below does not succeed.
            public void onFailure(int code) {
            }
        });
        StubLogin.waitUntil(() -> done[0]);
    }
}
