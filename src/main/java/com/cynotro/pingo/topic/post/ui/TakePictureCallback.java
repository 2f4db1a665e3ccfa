/*
 * Receives still-capture results from the camera controller. A captured bitmap is scaled, stored
 * in the shared post draft as a camera image and handed to picture editing, while a failure only
 * re-enables capture.
 */
package com.cynotro.pingo.topic.post.ui;

import android.graphics.Bitmap;

import com.cynotro.common.log.Logger;
import com.cynotro.common.util.BitmapUtils;
import com.cynotro.pingo.camera.CameraController;
import com.cynotro.pingo.topic.post.publish.PostDraft;

class TakePictureCallback implements CameraController.CameraPictureCallback {
	final com.cynotro.pingo.topic.post.ui.PostTopicCameraActivity activity;
	
	TakePictureCallback(com.cynotro.pingo.topic.post.ui.PostTopicCameraActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPictureTaken(Bitmap bitmap) {
		Logger.debug(com.cynotro.pingo.topic.post.ui.PostTopicCameraActivity.TAG, "mCameraHelper.takePictureAsy, onSuccess");
		// The requested size is a square whose side is the bitmap's width: a 1080×1920 capture is
		// requested as 1080×1080.
		int cropSide = bitmap.getWidth();
		bitmap = BitmapUtils.scaleBitmap(bitmap, cropSide, cropSide, true);
        PostDraft.getInstance().setMediaType(PostDraft.MediaType.IMAGE);
        PostDraft.getInstance().setImageSource(PostDraft.ImageSource.CAMERA);
        PostDraft.getInstance().setBitmap(bitmap);
        activity.goToPictureEdit();
	}

	@Override
	public void onPictureFailed(int errorCode) {
		Logger.debug(com.cynotro.pingo.topic.post.ui.PostTopicCameraActivity.TAG, "mCameraHelper.takePictureAsy, onFail");
		// Only the failure path here sets canTakePicture back to true, letting the shutter be used
		// again.
		activity.canTakePicture = true;
	}
}
