/*
 * Tests the photo editor that the fake camera opens. Each test shoots a generated picture through
 * PostingDevice, works the editor's grids and buttons, then checks the PostDraft singleton and the
 * picture file the editor wrote. Sticker tests first store a one-category catalogue on the stub
 * server and wait until the app has loaded it. They do this before shooting, so that the editor's
 * grids show that category.
 */
package com.cynotro.pingo.topic.post.ui;

import static com.cynotro.pingo.topic.post.ui.PostingDevice.next;
import static com.cynotro.pingo.topic.post.ui.PostingDevice.pick;
import static com.cynotro.pingo.topic.post.ui.PostingDevice.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.GridView;
import android.widget.TextView;

import com.cynotro.pingo.R;
import com.cynotro.pingo.profile.StubLogin;
import com.cynotro.pingo.topic.post.filter.FilterItem;
import com.cynotro.pingo.topic.post.publish.PostDraft;
import com.cynotro.stub.server.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Collections;

/** The photo editor the camera screen goes to with a captured photo in the draft. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = PostingDevice.JpegCamera.class)
public class PostTopicEditImageActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Device fakes are registered before any camera screen is built.
        PostingDevice.setUp();
        server = StubServer.start(0);
        StubLogin.login(server, "13800000042");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void chosenFilterTravelsToTheCaptionScreen() {
        // The face picture is used so that the photo itself has content, unlike a single colour.
        PostTopicEditImageActivity activity = PostingDevice.shoot(PostingDevice.openCamera(), PostingDevice.face());
        tap(activity.findViewById(R.id.filter_text));
        // Position 3 is expected to be the filter whose name is asserted below.
        pick((GridView) activity.findViewById(R.id.filter_grid_view), 3);
        tap(activity.findViewById(R.id.right_text));

        FilterItem filter = PostDraft.getInstance().getTarget();
        assertEquals("维罗妮卡", filter.name);
        assertTrue(new File(PostDraft.getInstance().getPath()).length() > 0);
        // next fails unless the caption screen is the activity the editor started.
        next(activity, PostTopicEditTextActivity.class);
    }

    @Test
    public void catalogueRefreshedAtStartPutsTheStickerInThePicture() throws Exception {
        // One 64-pixel red file serves as both the category icon and its only sticker image.
        String red = PostingDevice.imageFile("red.png", Color.RED);
        server.store().addStickerCategory("表情", red, Collections.singletonList(
                new JSONObject().put("imageUrl", red).put("isSubject", 1).put("subjectTitle", "自拍")));
        PostTopicCameraActivity camera = PostingDevice.openCamera();
        // The catalogue refresh begins with the camera screen, so the wait comes after openCamera
        // and before the shot.
        PostingDevice.waitForCatalogue(red);

        // A blue photo keeps the red sticker easy to tell apart in the pixel checks.
        PostTopicEditImageActivity activity = PostingDevice.shoot(camera, PostingDevice.plain(Color.BLUE));
        pick((GridView) activity.findViewById(R.id.sticker_grid_view), 0);
        // The first pick opens the category, and this second pick places the sticker from that
        // category's pager.
        pick((GridView) activity.stickerPager.findViewById(R.id.sticker_gridview), 0);
        tap(activity.findViewById(R.id.right_text));

        assertEquals("自拍", PostDraft.getInstance().getItems().get(0).subjectTitle);
        // the picture to upload holds the sticker where it was placed, in the middle of the photo
        Bitmap picture = BitmapFactory.decodeFile(PostDraft.getInstance().getPath());
        // Pixel (360,360) is the centre of the 720-pixel photo, where the sticker is placed. Pixel
        // (200,200) lies outside the sticker, so it keeps the photo's blue.
        assertTrue(Color.red(picture.getPixel(360, 360)) > 200 && Color.blue(picture.getPixel(360, 360)) < 60);
        assertTrue(Color.blue(picture.getPixel(200, 200)) > 200 && Color.red(picture.getPixel(200, 200)) < 60);
    }

    @Test
    public void beautyButtonScoresAFaceAndFindsNoneInOneColour() throws Exception {
        String gold = PostingDevice.imageFile("gold.png", Color.YELLOW);
        // A beauty range of 0 to 100 lets any score select the sticker.
        server.store().addStickerCategory("颜值", gold, Collections.singletonList(
                new JSONObject().put("imageUrl", gold).put("beautyMin", 0).put("beautyMax", 100)));
        PostTopicCameraActivity camera = PostingDevice.openCamera();
        PostingDevice.waitForCatalogue(gold);

        // A single grey colour is expected to yield the no-face state and no sticker.
        PostTopicEditImageActivity activity = PostingDevice.shoot(camera, PostingDevice.plain(Color.GRAY));
        // The first press shows a tip dialog that must be confirmed; the later press passes false
        // because it is not shown again.
        PostingDevice.beautyButton(activity, true);
        TextView state = activity.findViewById(R.id.beauty_reco_state_text);
        assertTrue(state.isShown());
        assertEquals(activity.getString(R.string.beauty_org_no_face), state.getText().toString());
        assertTrue(!activity.stickersLayout.hasChildren());
        tap(activity.findViewById(R.id.beauty_reco_cancel_image));

        // The left button goes back, and camera(activity) picks up the camera screen the editor
        // started.
        tap(activity.findViewById(R.id.left_text));
        activity = PostingDevice.shoot(PostingDevice.camera(activity), PostingDevice.face());
        PostingDevice.beautyButton(activity, false);
        assertTrue(activity.stickersLayout.hasChildren());
        assertEquals(gold, PostDraft.getInstance().getItems().get(0).imageUrl);
        int score = PostDraft.getInstance().getIndex();
        // The message includes the score, so a failure shows the value the server gave.
        assertTrue("score " + score, score >= 60 && score <= 99);
    }
}
