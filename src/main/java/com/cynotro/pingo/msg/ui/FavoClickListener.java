/*
 * Passes a tap on the follow-status button to its item view, which decides whether to follow or
 * unfollow.
 */
package com.cynotro.pingo.msg.ui;

import android.view.View;

class FavoClickListener implements View.OnClickListener {

	final UserFavoItemView itemView ;

	FavoClickListener(UserFavoItemView view) {
		itemView = view ;
	}

	@Override
	public void onClick(View v) {
		itemView.sendFavo();
	}
}
