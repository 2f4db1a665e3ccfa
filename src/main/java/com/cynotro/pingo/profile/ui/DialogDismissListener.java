/*
 * Closes the dialog it was built with and leaves the screen open.
 */
package com.cynotro.pingo.profile.ui;

import android.content.DialogInterface;

import com.cynotro.common.view.JDDialog;

/**
 * 
 * 取消对话框的回调
 *
 */
class DialogDismissListener implements DialogInterface.OnClickListener {

	final ProfileModifyActivity activity;
	private final JDDialog dialog;

	DialogDismissListener(ProfileModifyActivity activity, JDDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		// The stored dialog, not the dialogInterface argument, is dismissed.
		dialog.dismiss();
	}
}
