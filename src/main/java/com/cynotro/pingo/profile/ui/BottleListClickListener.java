/*
 * Opens the bottle list for the user shown in the layout, passing along whether that user is the
 * viewer and whether they are a friend.
 */
package com.cynotro.pingo.profile.ui;

import android.view.View;

class BottleListClickListener implements //
		View.OnClickListener {

	final ProfileUserInfoLayout layout;

	BottleListClickListener(ProfileUserInfoLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		BottleListActivity
				.start(layout.context, layout.user, layout.isSelf, layout.isFriend);
	}
}
