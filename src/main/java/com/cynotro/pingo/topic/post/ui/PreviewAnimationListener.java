/*
 * Keeps the focus indicator animation in step with the activity's focus state and plays an
 * optional sound when it ends.
 */
package com.cynotro.pingo.topic.post.ui;

import android.view.View;
import android.view.animation.Animation;

import com.cynotro.common.app.AppContext;
import com.cynotro.pingo.cache.flags.SettingCache;
import com.cynotro.pingo.notify.SoundPlayer;

class PreviewAnimationListener implements Animation.AnimationListener {
	final com.cynotro.pingo.topic.post.ui.PostTopicCameraActivity activity;
	
	PreviewAnimationListener(com.cynotro.pingo.topic.post.ui.PostTopicCameraActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onAnimationStart(Animation arg0) {
	    // Cancelling any pending hide runnable at start keeps it from hiding the indicator partway
	    // through; the field may be null if none was created.
	    if (activity.hideFocusRunnable != null) {
	        activity.handler.removeCallbacks(activity.hideFocusRunnable);	        
	    }
	}
	@Override
	public void onAnimationRepeat(Animation arg0) {}
	
	@Override
	public void onAnimationEnd(Animation arg0) {
	    // The end mirrors HidePreviewRunnable, without clearing the animation, then plays sound id
	    // 3 only when the voice notification setting is on.
	    activity.focusPending = false;
		activity.focusAnimImage.setVisibility(View.INVISIBLE);
		
		if (SettingCache.isNotifyVoice(AppContext.getContext())) {
			SoundPlayer.getInstance().play(3);
		}
	}
}
