/*
 * Closes the activity's current dialog and clears the activity's reference to it, leaving the
 * screen open.
 */
package com.cynotro.pingo.profile.ui;

import android.content.DialogInterface;

/**
 * 关闭对话框的回调
 * 
 */
class DismissDialogListener implements DialogInterface.OnClickListener {

	final ProfileModifyActivity activity;

	DismissDialogListener(ProfileModifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// activity.dialog must be set when this runs, or dismiss throws NullPointerException.
		activity.dialog.dismiss();
		activity.dialog = null;
	}

}
