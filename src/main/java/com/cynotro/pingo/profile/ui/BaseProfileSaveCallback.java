/*
 * Passes the keyboard's edit-mode flag straight to the activity's nickname editing state: true
 * when editing starts, false when it ends.
 */
package com.cynotro.pingo.profile.ui;

import com.cynotro.common.util.KeyboardUtil;

/**
 * 键盘状态变换回调
 * 
 */
class BaseProfileSaveCallback implements KeyboardUtil.KeyboardListener {

	final BaseProfileComleteActivity activity;

	BaseProfileSaveCallback(BaseProfileComleteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onEditModeChanged(boolean save) {
		if (save) {
			activity.setNicknameEditing(true);
		} else {
			activity.setNicknameEditing(false);
		}
	}
}
