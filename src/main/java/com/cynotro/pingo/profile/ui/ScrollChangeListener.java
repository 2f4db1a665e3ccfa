/*
 * Updates the fragment's title transparency on every scroll change of the observed view tree.
 */
package com.cynotro.pingo.profile.ui;

import android.view.ViewTreeObserver;

class ScrollChangeListener implements //
		ViewTreeObserver.OnScrollChangedListener {

	final ProfileFragment fragment;

	ScrollChangeListener(ProfileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollChanged() {
		fragment.updateTitleAlpha();
	}
}
