/*
 * Starts SubjectActivity from a bare host with two subjects on the stub server. It waits until the
 * adapter holds both, lays the screen out at phone size, and taps the second grid cell. The
 * started intent must target SubjectInfoActivity and carry the SubjectDetail of the subject added
 * first, so the cell at index 1 holds that subject.
 */
package com.cynotro.pingo.subject;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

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

/** All subjects: the server's subjects fill the grid, and a tap opens that subject's page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SubjectActivityTest {

    private StubServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsSubjectsAndOpensOne() throws Exception {
        server = StubServer.start(0);
        String travel = server.store().addSubject("旅行", "去远方", "", false, "", "");
        server.store().addSubject("美食", "好吃的", "", false, "", "");
        StubLogin.login(server, "13800000061");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SubjectActivity.start(host);
        final SubjectActivity screen = Robolectric.buildActivity(SubjectActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // Subjects load asynchronously, so this polls until both are in the adapter before layout.
        StubLogin.waitUntil(() -> screen.adapter.getCount() == 2);
        // Grid cells exist only after measure and layout; this lays the window out at 720 x 1280
        // so that getChildAt(1) returns a cell.
        Screens.layout(screen);

        GridView grid = (GridView) screen.findViewById(R.id.subjects_gridview);
        grid.getChildAt(1).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(SubjectInfoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(travel, ((SubjectDetail) open.getSerializableExtra("key_subject_info")).id);
    }
}
