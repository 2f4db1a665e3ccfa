package com.cynotro.pingo.topic.post.ui;

import android.view.MotionEvent;
import android.view.View;

class RecordTouchListener implements View.OnTouchListener, View.OnLongClickListener {
	final com.cynotro.pingo.topic.post.ui.PostTopicCameraActivity activity;
	
	RecordTouchListener(com.cynotro.pingo.topic.post.ui.PostTopicCameraActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean handled = false;

		// The press animation plays on every press, whether or not recording.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.startCapturePressedAnimation(activity.captureImage);
		}

		// While recording, consume all touch events; releasing ends the recording
		if (activity.isRecordingVideo) {
			if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
				activity.cameraManager.cancelRecording();
			}
			// Returning false when not recording lets the view's other handlers, such as its click
			// listener, still get the event.
			handled = true;
		}
		return handled;
	}

	// Holding the shutter in preview starts a recording; the release above ends it.
	@Override
	public boolean onLongClick(View v) {
		if (activity.captureState == PostTopicCameraActivity.CaptureState.PREVIEW) {
			activity.startRecording();
		}
		return true;
	}
}
