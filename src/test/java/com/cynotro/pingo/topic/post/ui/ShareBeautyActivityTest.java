/*
 * Follows a whole post from the main screen's camera to the share prompt. The face photo gets a
 * beauty score from a sticker category that covers every score; the topic is published from the
 * caption screen; and the prompt that the caption screen opens is tapped to share. The score read
 * from PostDraft is carried through to the prompt's topic. The chosen platform is read back from
 * the social service's list of sent shares.
 */
package com.cynotro.pingo.topic.post.ui;

import static com.cynotro.pingo.topic.post.ui.PostingDevice.next;
import static com.cynotro.pingo.topic.post.ui.PostingDevice.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.cynotro.pingo.R;
import com.cynotro.pingo.notify.MessageNotifier;
import com.cynotro.pingo.profile.StubLogin;
import com.cynotro.pingo.topic.post.publish.PostDraft;
import com.cynotro.stub.server.StubServer;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;
import java.util.List;

/** The share prompt that follows a post with a beauty score. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = PostingDevice.JpegCamera.class)
public class ShareBeautyActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        PostingDevice.setUp();
        server = StubServer.start(0);
        StubLogin.login(server, "13800000043");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void postWithAScoreOpensTheSharePrompt() throws Exception {
        String gold = PostingDevice.imageFile("gold.png", Color.YELLOW);
        // A range of 0 to 100 matches any score, and the subject flag makes the sticker also tag
        // the post.
        server.store().addStickerCategory("颜值", gold, Collections.singletonList(new JSONObject()
                .put("imageUrl", gold).put("beautyMin", 0).put("beautyMax", 100)
                .put("isSubject", 1).put("subjectTitle", "颜值")));
        PostTopicCameraActivity camera = PostingDevice.openCamera();
        PostingDevice.waitForCatalogue(gold);
        PostTopicEditImageActivity edit = PostingDevice.shoot(camera, PostingDevice.face());
        PostingDevice.beautyButton(edit, true);
        int score = PostDraft.getInstance().getIndex();
        // A zero score would leave nothing to share, so the test requires a positive one.
        assertTrue("score " + score, score > 0);
        tap(edit.findViewById(R.id.right_text));
        PostTopicEditTextActivity text = next(edit, PostTopicEditTextActivity.class);
        // Unlike the other tests, this listener records every type; 0 stands for no event yet.
        final int[] status = {0};
        MessageNotifier.MessageListener listener = (type, title, topic) -> status[0] = type;
        MessageNotifier.getInstance().addListener(listener);
        tap(text.findViewById(R.id.right_text));
        StubLogin.waitUntil(() -> status[0] != 0);
        MessageNotifier.getInstance().removeListener(listener);
        // The listener is removed before this assertion, so a failure does not leave it registered
        // on the shared notifier.
        assertEquals(1, status[0]);

        // The share prompt is expected only after 2100 ms of main-looper time have passed since
        // the publish.
        PostingDevice.idle(2100);
        ShareBeautyActivity share = next(text, ShareBeautyActivity.class);
        assertEquals(score, share.topicInfo.beauty);
        // A positive height shows that the topic image was laid out on the prompt.
        assertTrue(share.findViewById(R.id.share_topic_image).getHeight() > 0);
        tap(share.findViewById(R.id.share_beauty_weixin_image));
        List<UMSocialService.SentShare> sent = UMSocialService.getSentShares();
        // The newest entry in the list of sent shares is the one this tap produced.
        assertEquals(SHARE_MEDIA.WEIXIN, sent.get(sent.size() - 1).platform);
    }
}
