/*
 * Consumes every touch on the no-location tips layout, so taps are absorbed while it is shown.
 */
package com.cynotro.pingo.near;

import android.view.MotionEvent;
import android.view.View;

class TouchBlockListener implements View.OnTouchListener {

	final NearActivity activity ;

	TouchBlockListener(NearActivity context) {
		activity = context ;
	}

	/**
	 * 门禁无法点击
	 *
	 * @param v
	 * @param event
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
