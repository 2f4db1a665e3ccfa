/*
 * Handles the back icon of the profile screen: on the home tab's own profile it opens settings,
 * and from any other entry it goes back.
 */
package com.cynotro.pingo.profile.ui;

import android.view.View;

import com.cynotro.pingo.setting.SettingActivity;

class BackClickListener implements View.OnClickListener {
	final ProfileFragment owner;

	BackClickListener(ProfileFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.profileSource == ProfileConstants.EntrySource.FROM_HOMEPAGE_TAB_PROFILE) {
			SettingActivity.start(owner.getActivity());
		} else {
			owner.goBack();
		}
	}
}
