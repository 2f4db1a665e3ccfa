package com.cynotro.pingo.account.ui;

import android.animation.ValueAnimator;

/**
 * Applies each animated angle of LoginGuideView's snap animation to the view.
 */
class RotationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final LoginGuideView view;

	RotationUpdateListener(LoginGuideView view) {
		this.view = view;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		view.updateRotation((Float) animation.getAnimatedValue());
	}
}
