/*
 * Opens the profile of the user shown in a new-fans item when the item is tapped, then reports the
 * read event.
 */
package com.cynotro.pingo.msg.ui;

import android.app.Activity;
import android.view.View;

import com.cynotro.pingo.analytics.EventReporter;
import com.cynotro.pingo.profile.ui.ProfileActivity;
import com.cynotro.pingo.profile.ui.ProfileConstants;

class ProfileOpenListener implements View.OnClickListener {

	final UserFavoItemView itemView;

	ProfileOpenListener(UserFavoItemView view) {
		itemView = view ;
	}

	@Override
	public void onClick(View v) {
		// Does nothing until setItem has supplied an item; the cast below needs the view to have
		// been built with an Activity context.
		if (itemView.favoItem != null) {
			// 跳转到个人主页
			ProfileActivity.start((Activity) itemView.context, itemView.favoItem.user,
					ProfileConstants.EntrySource.FROM_MESSAGE_NEW_FANS);
			EventReporter.reportMessageReadNewFans();
		}
	}
}
