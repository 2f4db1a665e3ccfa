/*
 * Click handler that calls SettingActivity.toggleAutoSavePhoto, which flips the auto-save switch
 * and stores the new value in SettingCache.
 */
package com.cynotro.pingo.setting;

import android.view.View;

class AutoSavePhotoToggleListener implements View.OnClickListener {
	final SettingActivity activity;

	AutoSavePhotoToggleListener(SettingActivity act) {
		this.activity = act;
	}

	@Override
	public void onClick(View v) {
		activity.toggleAutoSavePhoto();
	}
}
