/*
 * Switches to the NearFragment2 tab and hands it the current filter.
 */
package com.cynotro.pingo.near;

import android.view.View;

class ThroughTabClickListener implements View.OnClickListener {

	final NearActivity activity ;

	ThroughTabClickListener(NearActivity context) {
		activity = context ;
	}

	@Override
	public void onClick(View v) {
		activity.nearContainer.setVisibility(View.GONE);
		activity.throughContainer.setVisibility(View.VISIBLE);
		if (activity.throughFragment != null) {
			// Skipped before refreshContent has created the fragment; in that case applyFilter
			// below only updates the activity's field.
			activity.throughFragment.applyInitialFilter(activity.sexFilter);
		}
		activity.applyFilter(activity.sexFilter);
	}
}
