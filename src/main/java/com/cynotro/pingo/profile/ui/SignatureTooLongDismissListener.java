/*
 * Closes the too-long notice and shows the keyboard again in the signature editor so editing can
 * continue.
 */
package com.cynotro.pingo.profile.ui;

import android.content.DialogInterface;

/**
 * 
 * 签名过长对话框消失的回调
 *
 */
class SignatureTooLongDismissListener implements DialogInterface.OnClickListener {

	final SignatureSubmitClickListener parent;

	SignatureTooLongDismissListener(SignatureSubmitClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		parent.activity.showKeyboard();
	}
}
