/*
 * Closes the nearby-people screen when the title bar's back button is tapped.
 */
package com.cynotro.pingo.near;

import android.view.View;

class BackClickListener implements View.OnClickListener {

	final NearActivity activity ;

	BackClickListener(NearActivity context) {
		activity = context ;
	}

	@Override
	public void onClick(View v) {
		activity.close();
	}
}
