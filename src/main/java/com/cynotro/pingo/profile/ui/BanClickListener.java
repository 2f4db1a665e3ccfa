/*
 * One bottom button works in both directions: if the user is already banned it unbans, otherwise
 * it opens the block menu.
 */
package com.cynotro.pingo.profile.ui;

import android.view.View;

class BanClickListener implements View.OnClickListener {
	final ProfileFragment owner;

	BanClickListener(ProfileFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.banned) {
			owner.unban();
		} else {
			owner.showBlockMenu();
		}
	}
}
