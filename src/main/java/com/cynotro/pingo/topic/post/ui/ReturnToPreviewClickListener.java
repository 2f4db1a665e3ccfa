/*
 * Takes a picture on tap, but only while the capture state is PREVIEW; taps in any other state,
 * such as during recording, do nothing.
 */
package com.cynotro.pingo.topic.post.ui;

import android.view.View;

/**
 * 预览状态下点击拍照。
 */
class ReturnToPreviewClickListener implements View.OnClickListener {
	final com.cynotro.pingo.topic.post.ui.PostTopicCameraActivity activity;
	
	ReturnToPreviewClickListener(com.cynotro.pingo.topic.post.ui.PostTopicCameraActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
        if (activity.captureState == com.cynotro.pingo.topic.post.ui.PostTopicCameraActivity.CaptureState.PREVIEW) {
            activity.takePicture();
		}
	}
}
