/*
 * Drives the subject picker against a local stub server under Robolectric. One test goes from the
 * caption screen into the picker, taps a hot subject, and hands the picker's result back to the
 * caption screen by hand. The other test opens the picker directly and types a search to check the
 * next page. Each test starts its own server, stores subjects and logs in before it builds any
 * screen. The caption screen reads its photo from the shared PostDraft singleton, which must be
 * filled first.
 */
package com.cynotro.pingo.subject;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynotro.common.config.PathConfig;
import com.cynotro.common.util.BitmapUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.homepage.FeedSteps;
import com.cynotro.pingo.profile.StubLogin;
import com.cynotro.pingo.topic.post.publish.PostDraft;
import com.cynotro.pingo.topic.post.ui.PostTopicEditTextActivity;
import com.cynotro.stub.server.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

/** Picking subjects for a new topic: the caption screen opens the picker, a hot subject is chosen and comes back. */
@RunWith(RobolectricTestRunner.class)
public class SubjectSelectActivityTest {

    private StubServer server;

    @After
    public void tearDown() {
        FeedSteps.closeAll();
        server.stop();
    }

    @Test
    public void hotSubjectIsPickedForTheCaption() throws Exception {
        server = StubServer.start(0);
        // Two subjects are stored so that the hot list is expected to hold exactly two children
        // further down.
        server.store().addSubject("旅行", "去远方", "", false, "", "");
        server.store().addSubject("美食", "好吃的", "", false, "", "");
        StubLogin.login(server, "13800000063");
        // The photo is saved to the temp path, so the draft's path names a real file.
        String path = PathConfig.getTempImagePath();
        Bitmap photo = Bitmap.createBitmap(720, 720, Bitmap.Config.ARGB_8888);
        BitmapUtils.saveBitmap(photo, path);
        PostDraft draft = PostDraft.getInstance();
        // The draft is a singleton shared with other tests, so it is reset before this test's
        // values are set.
        draft.reset();
        draft.setMediaType(PostDraft.MediaType.IMAGE);
        draft.setPath(path);
        draft.setBitmap(photo);

        // A bare host activity is only something to call start on; the intent it records is then
        // used to build the real caption screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PostTopicEditTextActivity.start(host);
        PostTopicEditTextActivity caption = Robolectric.buildActivity(PostTopicEditTextActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        final SubjectSelectActivity picker = FeedSteps.open(caption, caption.findViewById(R.id.subject_select_layout));
        final ViewGroup hot = (ViewGroup) picker.findViewById(R.id.subject_hot_flowlayout);
        // The hot list fills once the server answers, so the test waits for the two stored
        // subjects before scanning it.
        StubLogin.waitUntil(() -> hot.getChildCount() == 2);
        View travel = null;
        // The chip is found by its shown text, with its leading "#", so the test does not depend
        // on the order of the hot list.
        for (int i = 0; i < hot.getChildCount(); i++) {
            if ("#旅行".equals(((TextView) hot.getChildAt(i)).getText().toString())) {
                travel = hot.getChildAt(i);
            }
        }
        // If no chip matched, travel is still null and this call throws, which fails the test.
        travel.performClick();
        assertEquals(1, ((ViewGroup) picker.findViewById(R.id.subject_selected_flowlayout)).getChildCount());

        // Closing the picker is what sets the result code and intent that are read from its shadow
        // next.
        picker.findViewById(R.id.edit_cancle).performClick();
        ShadowActivity shadow = shadowOf(picker);
        // Robolectric does not pass results between activities, so the caption screen is given the
        // picker's result against the intent it started for result.
        shadowOf(caption).receiveResult(shadowOf(caption).getNextStartedActivityForResult().intent,
                shadow.getResultCode(), shadow.getResultIntent());
        ViewGroup chosen = (ViewGroup) caption.findViewById(R.id.layout_subjects);
        assertEquals(1, chosen.getChildCount());
        // The text is trimmed so that surrounding whitespace does not affect the match.
        assertEquals("#旅行", ((TextView) chosen.getChildAt(0)).getText().toString().trim());
    }

    @Test
    public void searchNextPageAddsOnlyItsOwnSubjects() throws Exception {
        server = StubServer.start(0);
        // Twenty-five subjects share the search word, so one query needs more than one page.
        for (int i = 1; i <= 25; i++) {
            server.store().addSubject("旅行" + i, "去远方", "", false, "", "");
        }
        StubLogin.login(server, "13800000064");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty list means nothing is preselected.
        SubjectSelectActivity.start(host, new ArrayList<String>());
        final SubjectSelectActivity picker = Robolectric.buildActivity(SubjectSelectActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        picker.findViewById(R.id.search_input).requestFocus();
        ((TextView) picker.findViewById(R.id.search_input)).setText("旅行");
        // The first page's last row is bound as the list lays out, which asks for the next page.
        StubLogin.waitUntil(() -> picker.subjectAdapter.getCount() >= 26);
        // The wait accepts 26 or more, and this exact check then fails if loading the next page
        // re-added rows that were already there.
        assertEquals(26, picker.subjectAdapter.getCount());
    }
}
