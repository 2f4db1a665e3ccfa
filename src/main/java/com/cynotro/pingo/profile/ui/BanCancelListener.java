package com.cynotro.pingo.profile.ui;

import android.content.DialogInterface;

import com.cynotro.common.view.ConfirmDialog;

/**
 * Cancel button of the block confirmation dialog; closes it without blocking.
 */
class BanCancelListener implements DialogInterface.OnClickListener {
	private final ConfirmDialog dialog;

	final ProfileFragment owner;

	BanCancelListener(ProfileFragment owner, ConfirmDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialog.dismiss();
	}
}
