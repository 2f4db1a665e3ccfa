/*
 * Exercises the post camera screen with the fake back camera, file-writing recorder and GL setup
 * from PostingDevice. A shutter tap turns a picture into a square draft photo. The album button
 * leads through the crop screen into the image editor. A held shutter records a video that is
 * captioned, tagged and published to the stub server. Device fakes are registered in setUp before
 * any screen exists. Results between screens are delivered with receiveResult, because Robolectric
 * does not pass them on.
 */
package com.cynotro.pingo.topic.post.ui;

import static com.cynotro.pingo.topic.post.ui.PostingDevice.idle;
import static com.cynotro.pingo.topic.post.ui.PostingDevice.next;
import static com.cynotro.pingo.topic.post.ui.PostingDevice.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.cynotro.common.util.BitmapUtils;
import com.cynotro.pingo.R;
import com.cynotro.pingo.model.TopicInfo;
import com.cynotro.pingo.notify.MessageNotifier;
import com.cynotro.pingo.profile.StubLogin;
import com.cynotro.pingo.setting.headimage.PictureClipActivity;
import com.cynotro.pingo.subject.SubjectSelectActivity;
import com.cynotro.pingo.topic.post.publish.PostDraft;
import com.cynotro.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

/** The post camera screen opened from the main screen's camera button. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi",
        shadows = {PostingDevice.JpegCamera.class, PostingDevice.FileMediaRecorder.class})
public class PostTopicCameraActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The camera info, the 480p profile and the GL ES 2.0 configuration must be registered
        // before openCamera creates the screen.
        PostingDevice.setUp();
        server = StubServer.start(0);
        StubLogin.login(server, "13800000041");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void shutterTakesASquarePhotoToEditing() {
        PostTopicCameraActivity camera = PostingDevice.openCamera();
        // The tip is expected to be showing as soon as the preview has started.
        assertTrue(camera.findViewById(R.id.bad_content_tips_text).isShown());

        // A 960x720 landscape picture goes in, and the draft photo must come out with equal sides.
        PostingDevice.shoot(camera, Bitmap.createBitmap(960, 720, Bitmap.Config.ARGB_8888));
        Bitmap photo = PostDraft.getInstance().getBitmap();
        assertEquals(photo.getWidth(), photo.getHeight());
        assertEquals(PostDraft.ImageSource.CAMERA, PostDraft.getInstance().getImageSource());
    }

    @Test
    public void albumPictureIsCroppedIntoTheEditor() throws Exception {
        PostTopicCameraActivity camera = PostingDevice.openCamera();
        tap(camera.findViewById(R.id.album_image));
        // The album button must start a gallery pick for result, and that pick intent is later
        // answered with the saved file.
        Intent pick = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // the gallery hands back a wide picture: red above, blue below
        Bitmap picture = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        // Red fills the whole picture; the clip then limits the blue to rows 300 to 599, leaving
        // rows 0 to 299 red.
        picture.eraseColor(Color.RED);
        Canvas canvas = new Canvas(picture);
        canvas.clipRect(0, 300, 800, 600);
        canvas.drawColor(Color.BLUE);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.jpg");
        BitmapUtils.saveBitmap(picture, file.getPath());
        // The file URI stands in as the gallery's answer to the pick.
        shadowOf(camera).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        PictureClipActivity clip = next(camera, PictureClipActivity.class);
        tap(clip.findViewById(R.id.clip_pic_btn_confirm));
        assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
        // The camera screen is given the crop screen's OK with no data, and it is then expected to
        // open the image editor.
        shadowOf(camera).receiveResult(clip.getIntent(), Activity.RESULT_OK, null);

        next(camera, PostTopicEditImageActivity.class);
        Bitmap cropped = PostDraft.getInstance().getBitmap();
        // Read as a square crop that spans the full 600-pixel height, scaled to 1080: row 8 maps
        // into the red top and row 1071 into the blue bottom, both well away from the colour
        // boundary at row 540.
        assertEquals(1080, cropped.getWidth());
        assertEquals(PostDraft.ImageSource.ALBUM, PostDraft.getInstance().getImageSource());
        // the frame lines up with the picture: its top edge is the picture's red, its bottom the blue
        assertTrue(Color.red(cropped.getPixel(540, 8)) > 200 && Color.blue(cropped.getPixel(540, 8)) < 60);
        assertTrue(Color.blue(cropped.getPixel(540, 1071)) > 200 && Color.red(cropped.getPixel(540, 1071)) < 60);
    }

    @Test
    public void heldShutterPostsAVideoTopic() throws Exception {
        // A subject is stored so that the picker's hot list has a first child to tap.
        server.store().addSubject("旅行", "", "", false, "", "");
        // A one-element array lets the lambda hand the posted topic back to the test method.
        final TopicInfo[] posted = new TopicInfo[1];
        MessageNotifier.MessageListener listener = (type, title, topic) -> {
            // Events of type 0 are ignored; only a non-zero type records the topic.
            if (type != 0) {
                posted[0] = topic;
            }
        };
        MessageNotifier.getInstance().addListener(listener);
        PostTopicCameraActivity camera = PostingDevice.openCamera();

        // A 500 ms hold is expected to show the too-short tip, while the 2500 ms hold that follows
        // records a clip.
        hold(camera, 500);
        assertTrue(camera.findViewById(R.id.video_too_short_tips_text).isShown());
        hold(camera, 2500);

        PostTopicEditTextActivity text = next(camera, PostTopicEditTextActivity.class);
        text.textEdit.setText("海边");
        tap(text.findViewById(R.id.subject_select_layout));
        SubjectSelectActivity subjects = next(text, SubjectSelectActivity.class);
        final ViewGroup hot = subjects.findViewById(R.id.subject_hot_flowlayout);
        StubLogin.waitUntil(() -> hot.getChildCount() > 0);
        tap(hot.getChildAt(0));
        tap(subjects.findViewById(R.id.edit_cancle));
        shadowOf(text).receiveResult(subjects.getIntent(), shadowOf(subjects).getResultCode(),
                shadowOf(subjects).getResultIntent());
        tap(text.findViewById(R.id.right_text));

        StubLogin.waitUntil(() -> posted[0] != null);
        // The notifier is shared across tests, so the listener is removed before the assertions
        // can fail.
        MessageNotifier.getInstance().removeListener(listener);
        assertEquals(TopicInfo.TYPE_VIDEO, posted[0].type);
        assertEquals("旅行", posted[0].tagNames.get(0));
        assertTrue(posted[0].resUrl.startsWith(server.baseUrl()));
        try (InputStream in = new URL(posted[0].resUrl).openStream()) {
            // FileMediaRecorder.stop writes 4096 zero bytes to the output path, so a download of
            // that length shows the recorded file is what was uploaded.
            assertEquals(4096, in.readAllBytes().length);
        }
    }

    /** A finger held on the shutter for the given time, then lifted. */
    private static void hold(PostTopicCameraActivity camera, long ms) throws Exception {
        // Both events land at (10,10) inside the shutter; the up event's time of ms makes the
        // gesture's duration match the hold.
        camera.captureImage.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        idle(ms);
        Thread.sleep(ms); // the recorder measures the clip on the wall clock
        camera.captureImage.dispatchTouchEvent(MotionEvent.obtain(0, ms, MotionEvent.ACTION_UP, 10, 10, 0));
    }
}
