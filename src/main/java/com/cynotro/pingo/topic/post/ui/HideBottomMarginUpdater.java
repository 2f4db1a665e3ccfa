/*
 * Drives the sticker panel's slide-down animation, writing each integer value into the shared
 * layout params as the bottom margin and removing the container from layout once the value reaches
 * 0.
 */
package com.cynotro.pingo.topic.post.ui;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.RelativeLayout;

// We use a different verion of the bottom updater when we slide down/hide
class HideBottomMarginUpdater implements ValueAnimator.AnimatorUpdateListener {
	final com.cynotro.pingo.topic.post.ui.PostTopicEditImageActivity activity;
	
	private final RelativeLayout.LayoutParams params;
	
	HideBottomMarginUpdater(com.cynotro.pingo.topic.post.ui.PostTopicEditImageActivity activity, 
			RelativeLayout.LayoutParams params) {
		this.activity = activity;
		this.params = params;
	}
	
	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		int animatedInt = (Integer)animation.getAnimatedValue();
		params.bottomMargin = animatedInt;
		activity.stickerPagerContainer.setLayoutParams(params);
		// GONE is set only on an exact 0, so the hide animation must end at 0 or the panel stays
		// visible at whatever margin it stopped at.
		if (animatedInt == 0) {
			activity.stickerPagerContainer.setVisibility(View.GONE);
		}
	}
}
