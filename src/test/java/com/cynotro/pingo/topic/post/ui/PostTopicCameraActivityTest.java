package com.cynotro.pingo.topic.post.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;

import com.cynotro.pingo.camera.CameraController;
import com.cynotro.pingo.topic.post.publish.PostDraft;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

/** The post camera screen opened from the main screen's publish tab. */
@RunWith(RobolectricTestRunner.class)
public class PostTopicCameraActivityTest {

    @Test
    public void previewsWhenTheSurfaceIsReadyAndTheShutterGoesToEditing() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PostTopicCameraActivity.start(host);
        PostTopicCameraActivity activity = Robolectric.buildActivity(PostTopicCameraActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        activity.previewTexture.getSurfaceTextureListener()
                .onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 1080);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(CameraController.getInstance().isOpened());
        assertTrue(CameraController.getInstance().isPreviewing());
        assertEquals(PostTopicCameraActivity.CaptureState.PREVIEW, activity.captureState);
        assertEquals(View.VISIBLE, activity.findViewById(com.cynotro.pingo.R.id.bad_content_tips_text).getVisibility());

        activity.captureImage.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PostTopicEditImageActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Bitmap photo = PostDraft.getInstance().getBitmap();
        assertEquals(photo.getWidth(), photo.getHeight());
        assertEquals(PostDraft.ImageSource.CAMERA, PostDraft.getInstance().getImageSource());
    }
}
