/*
 * The "..." icon, which updateButtons shows only for a followed user, opens the follow menu.
 */
package com.cynotro.pingo.profile.ui;

import android.view.View;

class MoreClickListener implements View.OnClickListener {
	final ProfileFragment owner;

	MoreClickListener(ProfileFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.showMoreMenu();
	}
}
