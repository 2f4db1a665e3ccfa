/*
 * Confirm button of the ban dialog: it dismisses the dialog first, then calls ban with action 1,
 * which BanCallback turns into the plain ban toast.
 */
package com.cynotro.pingo.profile.ui;

import android.content.DialogInterface;

import com.cynotro.common.view.JDDialog;

class BanConfirmListener implements DialogInterface.OnClickListener {
	private final JDDialog dialog;

	final ProfileFragment owner;

	BanConfirmListener(ProfileFragment owner, JDDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialog.dismiss();
		owner.ban(1);
	}
}
