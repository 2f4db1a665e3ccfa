/*
 * Drives the sticker panel's slide animation: on each animator frame, the current integer value is
 * written into a shared layout-params object as the bottom margin and then applied again to the
 * activity's sticker pager container.
 */
package com.cynotro.pingo.topic.post.ui;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

class BottomMarginUpdater implements ValueAnimator.AnimatorUpdateListener {
	final com.cynotro.pingo.topic.post.ui.PostTopicEditImageActivity activity;
	
	private final RelativeLayout.LayoutParams params;
	
	BottomMarginUpdater(com.cynotro.pingo.topic.post.ui.PostTopicEditImageActivity activity, 
			RelativeLayout.LayoutParams params) {
		this.activity = activity;
		this.params = params;
	}
	
	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// The animator must produce Integer values, as ValueAnimator.ofInt does; any other value
		// type throws ClassCastException at this cast.
		params.bottomMargin = (Integer)animation.getAnimatedValue();
		activity.stickerPagerContainer.setLayoutParams(params);
	}
}
