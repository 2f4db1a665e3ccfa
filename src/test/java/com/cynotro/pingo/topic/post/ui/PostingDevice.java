package com.cynotro.pingo.topic.post.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.cynotro.common.util.BitmapUtils;

import com.cynotro.pingo.MainActivity;
import com.cynotro.pingo.R;
import com.cynotro.pingo.profile.StubLogin;
import com.cynotro.pingo.topic.post.sticker.StickerCache;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Test support for the posting screens: the device's part that Robolectric lacks (a back camera that
 * delivers a JPEG, a recorder that writes its output file, OpenGL ES 2.0), and the way a user gets
 * from the main screen's camera button to the next screen.
 */
final class PostingDevice {

    /** The picture the camera delivers on the next shutter. */
    static Bitmap nextPicture;

    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        @RealObject
        Camera real;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                Camera.PictureCallback jpeg) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            nextPicture.compress(Bitmap.CompressFormat.JPEG, 95, out);
            jpeg.onPictureTaken(out.toByteArray(), real);
        }
    }

    @Implements(android.media.MediaRecorder.class)
    public static class FileMediaRecorder extends ShadowMediaRecorder {
        @Implementation
        protected void stop() {
            super.stop();
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                out.write(new byte[4096]);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A back camera with a 480p profile, and OpenGL ES 2.0. */
    static void setUp() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 0;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_480P, ShadowCamcorderProfile.createProfile(
                10, CamcorderProfile.QUALITY_480P, 2, 2, 1000000, 30, 640, 480, 3, 96000, 44100, 1));
        ConfigurationInfo gles2 = new ConfigurationInfo();
        gles2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setDeviceConfigurationInfo(gles2);
    }

    /** The main screen's camera button, then the camera screen with its preview running. */
    static PostTopicCameraActivity openCamera() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MainActivity.launch(host);
        MainActivity main = next(host, MainActivity.class);
        // the tab bar's own test checks its size
        ((ViewGroup) main.findViewById(R.id.activity_main_tab_ll)).getChildAt(2).performClick();
        return camera(main);
    }

    /** The camera screen the activity opened, with its preview running. */
    static PostTopicCameraActivity camera(Activity from) {
        PostTopicCameraActivity camera = next(from, PostTopicCameraActivity.class);
        camera.previewTexture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 720);
        idle(100);
        return camera;
    }

    /** The shutter pressed on a picture, and the editor it opens. */
    static PostTopicEditImageActivity shoot(PostTopicCameraActivity camera, Bitmap picture) {
        nextPicture = picture;
        tap(camera.captureImage);
        return next(camera, PostTopicEditImageActivity.class);
    }

    /** The beauty button, the first time with its tip dialog, until the server has answered. */
    static void beautyButton(PostTopicEditImageActivity edit, boolean firstTime) throws Exception {
        tap(edit.findViewById(R.id.beauty_click_image));
        idle(400);
        if (firstTime) {
            tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_text));
        }
        final TextView state = edit.findViewById(R.id.beauty_reco_state_text);
        StubLogin.waitUntil(() -> !state.isShown() || !state.getText().toString().equals(
                edit.getString(R.string.beauty_org_bitmap_analyzing)));
    }

    /** Half black, half white: a picture the server finds a face in. */
    static Bitmap face() {
        Bitmap picture = plain(Color.WHITE);
        new Canvas(picture).drawRect(0, 0, 360, 720, new Paint());
        return picture;
    }

    static Bitmap plain(int color) {
        Bitmap picture = Bitmap.createBitmap(720, 720, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        return picture;
    }

    /** A sticker catalogue image file of one colour, as a file URL. */
    static String imageFile(String name, int color) {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap image = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        image.eraseColor(color);
        BitmapUtils.saveBitmap(image, file.getPath());
        return "file://" + file.getPath();
    }

    /** Waits until the app's sticker catalogue is the server's one category with this icon, images loaded. */
    static void waitForCatalogue(String icon) throws Exception {
        StubLogin.waitUntil(() -> StickerCache.getGroups().size() == 1
                && icon.equals(StickerCache.getGroups().get(0).imageUrl)
                && StickerCache.getGroups().get(0).stickers.get(0).isImageCached());
    }

    /** A tap on a grid's item that a finger can hit. */
    static void pick(GridView grid, int position) {
        idle(0);
        View item = grid.getChildAt(position - grid.getFirstVisiblePosition());
        assertTrue("no size", item.isShown() && item.getWidth() > 0 && item.getHeight() > 0);
        grid.performItemClick(item, position, position);
        idle(400); // a panel slides in
    }

    /** The screen the activity started last, created and laid out. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(100);
        return activity;
    }

    /** A tap on a control a finger can hit: shown and with a size on the laid out screen. */
    static void tap(View view) {
        idle(0);
        assertTrue("not shown", view.isShown());
        assertTrue("no size", view.getWidth() > 0 && view.getHeight() > 0);
        assertTrue(view.performClick());
        idle(0);
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private PostingDevice() {
    }
}
