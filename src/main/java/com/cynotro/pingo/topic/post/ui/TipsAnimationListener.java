/*
 * Sets the tip view given to the constructor to GONE when its animation ends, so one class can
 * serve any camera tip. Start and repeat do nothing.
 */
package com.cynotro.pingo.topic.post.ui;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides a camera tip once its animation ends.
 */
class TipsAnimationListener implements Animation.AnimationListener {
	final PostTopicCameraActivity activity;
	private final View tipsView;

	TipsAnimationListener(PostTopicCameraActivity activity, View tipsView) {
		this.activity = activity;
		this.tipsView = tipsView;
	}

	@Override
	public void onAnimationStart(Animation animation) {}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationEnd(Animation animation) {
		tipsView.setVisibility(View.GONE);
	}
}
