package com.cynotro.pingo.topic.post.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.widget.GridView;

import com.cynotro.common.util.BitmapUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.profile.StubLogin;
import com.cynotro.pingo.topic.post.filter.FilterItem;
import com.cynotro.pingo.topic.post.publish.PostDraft;
import com.cynotro.pingo.topic.post.sticker.StickerCache;
import com.cynotro.pingo.topic.post.sticker.StickerManager;
import com.cynotro.stub.server.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;

/** The photo editor the camera screen goes to with a captured photo in the draft. */
@RunWith(RobolectricTestRunner.class)
public class PostTopicEditImageActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConfigurationInfo gles2 = new ConfigurationInfo();
        gles2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
        server = StubServer.start(0);

        PostDraft.getInstance().reset();
        PostDraft.getInstance().setMediaType(PostDraft.MediaType.IMAGE);
        PostDraft.getInstance().setImageSource(PostDraft.ImageSource.CAMERA);
        PostDraft.getInstance().setBitmap(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private PostTopicEditImageActivity open() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PostTopicEditImageActivity.start(host);
        return Robolectric.buildActivity(PostTopicEditImageActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void chosenFilterTravelsToTheCaptionScreen() {
        PostTopicEditImageActivity activity = open();
        activity.findViewById(R.id.filter_text).performClick();
        ((GridView) activity.findViewById(R.id.filter_grid_view)).performItemClick(null, 3, 3);
        activity.findViewById(R.id.right_text).performClick();

        FilterItem filter = PostDraft.getInstance().getTarget();
        assertEquals("维罗妮卡", filter.name);
        assertTrue(new File(PostDraft.getInstance().getPath()).length() > 0);
        assertEquals(PostTopicEditTextActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickedStickerIsPlacedOnThePhoto() throws Exception {
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sticker.png");
        BitmapUtils.saveBitmap(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888), image.getPath());
        String url = "file://" + image.getPath();
        server.store().addStickerCategory("表情", url, Collections.singletonList(
                new JSONObject().put("imageUrl", url).put("isSubject", 1).put("subjectTitle", "自拍")));
        StickerManager.getInstance().refreshAsync();
        StubLogin.waitUntil(() -> !StickerCache.getGroups().isEmpty()
                && StickerCache.getGroups().get(0).stickers.get(0).isImageCached());

        PostTopicEditImageActivity activity = open();
        ((GridView) activity.findViewById(R.id.sticker_grid_view)).performItemClick(null, 0, 0);
        ((GridView) activity.stickerPager.findViewById(R.id.sticker_gridview)).performItemClick(null, 0, 0);

        assertTrue(activity.stickersLayout.hasChildren());
        assertEquals("自拍", PostDraft.getInstance().getItems().get(0).description);
    }
}
