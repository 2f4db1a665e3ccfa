/*
 * Ends a focus indication: it stops the indicator's animation, hides the indicator and clears
 * focusPending so that FocusTouchListener accepts the next tap.
 */
package com.cynotro.pingo.topic.post.ui;

import android.view.View;

class HidePreviewRunnable implements Runnable {
	final com.cynotro.pingo.topic.post.ui.PostTopicCameraActivity activity;
	
	HidePreviewRunnable(com.cynotro.pingo.topic.post.ui.PostTopicCameraActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.focusAnimImage.clearAnimation();
		activity.focusAnimImage.setVisibility(View.INVISIBLE);
		activity.focusPending = false;
	}
}
