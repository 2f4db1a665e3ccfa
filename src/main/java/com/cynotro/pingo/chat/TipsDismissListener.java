/*
 * Animation listener that sets its view to GONE when the animation ends, so the tip stops taking
 * layout space; start and repeat events are ignored.
 */
package com.cynotro.pingo.chat;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the bad-content tip when its animation ends.
 */
class TipsDismissListener implements Animation.AnimationListener
{
	final ChatActivity activity;
	private final View view;

	TipsDismissListener(ChatActivity activity, View view)
	{
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		view.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
	}
}
