/*
 * Reacts to video recording events from the camera controller, driving the progress indicator and
 * the isRecordingVideo flag. When recording stops, it either returns to preview or hands the
 * recorded file to the post draft and the video editor.
 */
package com.cynotro.pingo.topic.post.ui;

import com.cynotro.common.log.Logger;
import com.cynotro.pingo.camera.CameraController;
import com.cynotro.pingo.topic.post.publish.PostDraft;

// Handles the video recording callbacks.
class RecordListener implements CameraController.CameraRecordCallback {
	final com.cynotro.pingo.topic.post.ui.PostTopicCameraActivity activity;
	
	RecordListener(com.cynotro.pingo.topic.post.ui.PostTopicCameraActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onRecordFailed(int errorCode) {
		Logger.debug(com.cynotro.pingo.topic.post.ui.PostTopicCameraActivity.TAG, "mCameraRecordListener, onfailed :" + errorCode);
		// A failed recording resets the flag and the progress, then recycles the camera on the
		// handler through ResetCameraRunnable instead of inline.
		activity.isRecordingVideo = false;
		activity.recordProgress.stop();
        activity.handler.post(new ResetCameraRunnable(this));
	}
	
	@Override
	public void onRecordStop(int resultCode, String picturePath) {
		Logger.debug(com.cynotro.pingo.topic.post.ui.PostTopicCameraActivity.TAG, "mCameraRecordListener, onStop");
		activity.isRecordingVideo = false;
		activity.recordProgress.stop();

		// Result code 3 stops recording, restores PREVIEW and shows the too-short tip; any other
		// code stores picturePath in the draft as a video and opens video editing.
		if (resultCode == 3) {
		    activity.cameraManager.stopRecording();
		    // The recording left the camera out of preview: back to it, so the shutter works again.
		    activity.cameraManager.startPreview();
		    activity.changeToCaptureState(com.cynotro.pingo.topic.post.ui.PostTopicCameraActivity.CaptureState.PREVIEW);
		    activity.showVideoTooShortTips();
	    }
		else {
	        PostDraft.getInstance().setMediaType(PostDraft.MediaType.VIDEO);
	        PostDraft.getInstance().setLocation(picturePath);
			activity.goToVideoEdit();
	    }
	}
	
	@Override
	public void onRecordStart() {
		activity.recordProgress.start();
		Logger.debug(com.cynotro.pingo.topic.post.ui.PostTopicCameraActivity.TAG, "mCameraRecordListener, onStart");
	}
}
