/*
 * Opens the gender filter dialog when the title bar's right button is tapped, or closes it if it
 * is already showing.
 */
package com.cynotro.pingo.near;

import android.view.View;

class MoreClickListener implements View.OnClickListener {

	final NearActivity activity ;

	MoreClickListener(NearActivity context) {
		activity = context ;
	}

	@Override
	public void onClick(View v) {
		activity.showFilterDialog();
	}
}
