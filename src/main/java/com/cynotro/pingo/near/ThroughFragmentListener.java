/*
 * Disables the title bar's filter button while the NearFragment2 page reports loading and enables
 * it again when loading stops.
 */
package com.cynotro.pingo.near;

class ThroughFragmentListener implements NearFragment2.ResultCallback {

	final NearActivity activity ;

	ThroughFragmentListener(NearActivity context) {
		activity = context ;
	}

	/**
	 * 结果处理
	 *
	 * @param bool
	 */
	@Override
	public void onLoadingChanged(boolean bool) {
		if (bool) {
			activity.titleBar.setRightEnabled(false);
		} else {
			activity.titleBar.setRightEnabled(true);
		}
	}
}
