/*
 * Disables the title bar's filter button while the nearby list loads and enables it again when
 * loading ends, as NearFragment and NearUsersCallback report.
 */
package com.cynotro.pingo.near;

class NearFragmentListener implements NearFragment.NearFilterListener {

	final NearActivity activity ;

	NearFragmentListener(NearActivity context) {
		activity = context ;
	}

	/**
	 * 结果处理
	 *
	 * @param bool
	 */
	@Override
	public void onFilterResult(boolean bool) {
		if (bool) {
			activity.titleBar.setRightEnabled(false);
		} else {
			activity.titleBar.setRightEnabled(true);
		}
	}
}
