/*
 * Opens subject search from a bare host with two subjects on the stub server, one of them added
 * with its flag set to true. It waits for the tips view to show before typing. A single typed
 * character must narrow the adapter to the one subject whose title holds it. An unknown word must
 * empty the adapter and show the empty-result tip.
 */
package com.cynotro.pingo.subject;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cynotro.pingo.R;
import com.cynotro.pingo.model.SubjectDetail;
import com.cynotro.pingo.profile.StubLogin;
import com.cynotro.stub.server.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Subject search: recommended words first; a typed word finds its subject, an unknown one shows the empty tip. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SubjectSearchActivityTest {

    private StubServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void findsSubjectByTypedWord() throws Exception {
        server = StubServer.start(0);
        server.store().addSubject("旅行", "去远方", "", true, "", "");
        server.store().addSubject("美食", "好吃的", "", false, "", "");
        StubLogin.login(server, "13800000071");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SubjectSearchActivity.start(host);
        final SubjectSearchActivity screen = Robolectric.buildActivity(SubjectSearchActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        final TextView hot = (TextView) screen.findViewById(R.id.subjects_tips);
        StubLogin.waitUntil(() -> hot.getVisibility() == View.VISIBLE);

        EditText input = (EditText) screen.findViewById(R.id.search_input);
        // The box gets focus before text is set, as it would when a user taps it.
        input.requestFocus();
        input.setText("美");
        // Results come back from the server, so the adapter is polled rather than checked at once.
        StubLogin.waitUntil(() -> screen.adapter.getCount() == 1);
        assertEquals("美食", ((SubjectDetail) screen.adapter.getItem(0)).title);

        input.setText("火星");
        // The empty tip showing together with an adapter count of 0 shows that the earlier result
        // was cleared, not left in place.
        StubLogin.waitUntil(() -> screen.resultEmptyTips.getVisibility() == View.VISIBLE);
        assertEquals(0, screen.adapter.getCount());
    }
}
