package com.cynotro.pingo.profile.ui;

import android.content.DialogInterface;

import com.cynotro.common.view.ConfirmDialog;

/**
 * Cancel button of the report dialog; closes it and sends nothing.
 */
class ReportCancelListener implements DialogInterface.OnClickListener {
	private final ConfirmDialog dialog;

	final ProfileFragment owner;

	ReportCancelListener(ProfileFragment owner, ConfirmDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialog.dismiss();
	}
}
