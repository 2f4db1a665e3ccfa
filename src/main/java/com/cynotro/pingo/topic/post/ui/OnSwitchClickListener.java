/*
 * Starts a focus pass through activity.startFocus when the attached view is tapped; the view
 * argument is not used.
 */
package com.cynotro.pingo.topic.post.ui;

import android.view.View;

class OnSwitchClickListener implements View.OnClickListener {
	final com.cynotro.pingo.topic.post.ui.PostTopicCameraActivity activity;
	
	OnSwitchClickListener(com.cynotro.pingo.topic.post.ui.PostTopicCameraActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.startFocus();
	}
}
