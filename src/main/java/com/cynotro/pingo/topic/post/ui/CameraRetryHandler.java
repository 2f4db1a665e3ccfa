/*
 * Releases the camera whenever a message arrives and the camera is open, and marks it for a later
 * restart.
 */
package com.cynotro.pingo.topic.post.ui;

import android.os.Handler;
import android.os.Message;

class CameraRetryHandler extends Handler {
	final com.cynotro.pingo.topic.post.ui.PostTopicCameraActivity activity;
	
	CameraRetryHandler(com.cynotro.pingo.topic.post.ui.PostTopicCameraActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
	    // The message content is ignored; when the camera is already closed nothing happens and
	    // cameraNeedsRestart keeps its value.
	    if (activity.cameraManager.isOpened()) {
            activity.cameraManager.stopPreview();
	        activity.cameraManager.releaseCamera();
			activity.cameraNeedsRestart = true;
	    }
	}
}
