/*
 * Chat button: if the profile was opened from a chat it returns there with goBack, and from any
 * other entry it opens a chat with the user.
 */
package com.cynotro.pingo.profile.ui;

import android.view.View;

class ChatClickListener implements View.OnClickListener {
	final ProfileFragment owner;

	ChatClickListener(ProfileFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.profileSource == ProfileConstants.EntrySource.FROM_CHAT) {
			owner.goBack();
		} else {
			owner.openChat();
		}
	}
}
