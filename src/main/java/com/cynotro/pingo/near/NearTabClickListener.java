/*
 * Switches to the nearby tab and hands it the current filter.
 */
package com.cynotro.pingo.near;

import android.view.View;

class NearTabClickListener implements View.OnClickListener {

	final NearActivity activity ;

	NearTabClickListener(NearActivity context) {
		activity = context ;
	}

	@Override
	public void onClick(View v) {
		activity.throughContainer.setVisibility(View.GONE);
		activity.nearContainer.setVisibility(View.VISIBLE);
		// Runs after the visibility swap, because applyFilter sends the filter to whichever
		// container is visible.
		activity.applyFilter(activity.sexFilter);
	}
}
