/*
 * Closes the camera activity through closeActivity when the attached view is tapped; the view
 * argument is not used.
 */
package com.cynotro.pingo.topic.post.ui;

import android.view.View;

class OnCaptureClickListener implements View.OnClickListener {
	final com.cynotro.pingo.topic.post.ui.PostTopicCameraActivity activity;
	
	OnCaptureClickListener(com.cynotro.pingo.topic.post.ui.PostTopicCameraActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.closeActivity();
	}
}
