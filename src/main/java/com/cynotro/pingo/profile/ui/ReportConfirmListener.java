/*
 * Confirm button of the report dialog: it dismisses the dialog, then sendReport sends the
 * complaint, and on success ReportCallback follows with the ban.
 */
package com.cynotro.pingo.profile.ui;

import android.content.DialogInterface;

import com.cynotro.common.view.JDDialog;

class ReportConfirmListener implements DialogInterface.OnClickListener {
	private final JDDialog dialog;

	final ProfileFragment owner;

	ReportConfirmListener(ProfileFragment owner, JDDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialog.dismiss();
		owner.sendReport();
	}
}
