/*
 * Cancel button of the ban confirmation dialog: it only dismisses the dialog it was built with, so
 * no ban request is sent.
 */
package com.cynotro.pingo.profile.ui;

import android.content.DialogInterface;

import com.cynotro.common.view.JDDialog;

class BanCancelListener implements DialogInterface.OnClickListener {
	private final JDDialog dialog;

	final ProfileFragment owner;

	BanCancelListener(ProfileFragment owner, JDDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialog.dismiss();
	}
}
