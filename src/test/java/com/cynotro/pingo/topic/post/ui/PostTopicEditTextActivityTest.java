/*
 * Publishes a photo topic from the caption screen to the stub server. The draft is filled by hand
 * instead of through the camera. The outcome is observed through a MessageNotifier listener, which
 * is added in setUp after login and removed in tearDown before the server stops.
 */
package com.cynotro.pingo.topic.post.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;

import com.cynotro.common.config.PathConfig;
import com.cynotro.common.util.BitmapUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.model.TopicInfo;
import com.cynotro.pingo.notify.MessageNotifier;
import com.cynotro.pingo.profile.StubLogin;
import com.cynotro.pingo.topic.post.publish.PostDraft;
import com.cynotro.pingo.topic.post.sticker.Sticker;
import com.cynotro.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

/** The caption screen the photo editor goes to: writing a caption and publishing the topic. */
@RunWith(RobolectricTestRunner.class)
public class PostTopicEditTextActivityTest {

    private StubServer server;
    /**
     * One-element arrays let the anonymous listener pass values back to the test method.
     */
    private final TopicInfo[] result = new TopicInfo[1];
    /**
     * -1 means no event yet, since the listener only records non-zero types.
     */
    private final int[] status = {-1};

    private final MessageNotifier.MessageListener listener = new MessageNotifier.MessageListener() {
        @Override
        public void onMessageEvent(int type, String title, TopicInfo topicInfo) {
            if (type != 0) {
                status[0] = type;
                result[0] = topicInfo;
            }
        }
    };

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        StubLogin.login(server, "13800000031");
        MessageNotifier.getInstance().addListener(listener);
    }

    @After
    public void tearDown() {
        MessageNotifier.getInstance().removeListener(listener);
        server.stop();
    }

    @Test
    public void publishesTheCaptionWithTheUploadedPhoto() throws Exception {
        String path = PathConfig.getTempImagePath();
        Bitmap photo = Bitmap.createBitmap(720, 720, Bitmap.Config.ARGB_8888);
        BitmapUtils.saveBitmap(photo, path);
        // The sticker is flagged as a subject with a title, which the published topic is expected
        // to carry as its first simple subject.
        Sticker sticker = new Sticker("s1", "file://" + path, Sticker.TYPE_NORMAL);
        sticker.isSubject = 1;
        sticker.subjectTitle = "自拍";
        PostDraft draft = PostDraft.getInstance();
        // The singleton draft is reset so that nothing from earlier tests leaks into this post.
        draft.reset();
        draft.setMediaType(PostDraft.MediaType.IMAGE);
        draft.setPath(path);
        draft.setBitmap(photo);
        draft.addItem(sticker);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PostTopicEditTextActivity.start(host);
        PostTopicEditTextActivity activity = Robolectric.buildActivity(PostTopicEditTextActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        activity.textEdit.setText("今天天气不错");
        activity.findViewById(R.id.right_text).performClick();

        // Any non-zero event ends the wait, and the next line then requires that it is 1.
        StubLogin.waitUntil(() -> status[0] != -1);
        assertEquals(1, status[0]);
        TopicInfo topic = result[0];
        // A topic id without the local prefix shows that the server's id has replaced the local
        // placeholder.
        assertFalse(topic.topicId.startsWith(TopicInfo.LOCAL_PREFIX));
        assertEquals("今天天气不错", topic.content);
        assertEquals("自拍", topic.simpleSubjects.get(0).title);
        assertTrue(topic.resUrl.startsWith(server.baseUrl()));
        try (InputStream in = new URL(topic.resUrl).openStream()) {
            // The uploaded resource must be byte-for-byte the same length as the local file the
            // topic points at.
            assertEquals(new File(topic.localFilePath).length(), in.readAllBytes().length);
        }
        assertTrue(activity.isFinishing());
    }
}
