package com.cynotro.pingo.frame;

import android.support.v4.app.Fragment;

/**
 * Implemented by hosts that take results from their fragments; each caller sets what resultCode
 * and data mean.
 */
public interface FragmentCallback {

	/**
	 * Fires when a fragment reports a result
	 */
	public void onFragmentResult(Fragment fragment, int resultCode, Object data);
	
}
