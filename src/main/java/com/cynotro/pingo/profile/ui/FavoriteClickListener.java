/*
 * The follow button always requests action 1, which FavoriteCallback reports as a follow.
 */
package com.cynotro.pingo.profile.ui;

import android.view.View;

class FavoriteClickListener implements View.OnClickListener {
	final ProfileFragment owner;

	FavoriteClickListener(ProfileFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.toggleFavorite(1);
	}
}
