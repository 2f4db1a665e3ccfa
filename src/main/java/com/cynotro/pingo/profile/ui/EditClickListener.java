/*
 * Opens the profile editor with request code 1001, but only once the profile has loaded; before
 * that, a tap does nothing.
 */
package com.cynotro.pingo.profile.ui;

import android.view.View;

class EditClickListener implements View.OnClickListener {
	final ProfileFragment owner;

	EditClickListener(ProfileFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (null != owner.profileInfo) {
			ProfileModifyActivity.start(owner.getActivity(), 1001, owner.profileInfo);
		}
	}
}
