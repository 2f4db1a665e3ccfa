/*
 * Connects the profile layout to the fragment. A background tap opens an image preview, and
 * forwarded touches stop parent views from taking over a gesture until it ends.
 */
package com.cynotro.pingo.profile.ui;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

/**
 * 个人信息布局的回调：预览图片并处理触摸拦截
 * 
 */
class ImageCallbackAdapter implements //
		ProfileUserInfoLayout.Listener {

	final ProfileFragment fragment;

	ImageCallbackAdapter(ProfileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onBackgroundChanged(Drawable drawable) {
		PreImageActivity.start(fragment.getActivity(), drawable, false);
	}

	@Override
	public void onTouched(MotionEvent event) {
		switch (event.getAction()) {
		// On touch down, parents are told not to intercept, so the gesture stays with the layout;
		// up or cancel releases this, and other actions leave it unchanged.
		case MotionEvent.ACTION_DOWN:
			fragment.userInfoLayout.requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			fragment.userInfoLayout.requestDisallowInterceptTouchEvent(false);
			break;
		}
	}
}
