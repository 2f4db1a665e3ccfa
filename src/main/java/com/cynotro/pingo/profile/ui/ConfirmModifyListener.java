/*
 * Confirms the save: closes the confirmation dialog, shows a loading dialog and starts saving the
 * profile.
 */
package com.cynotro.pingo.profile.ui;

import android.content.DialogInterface;

import com.cynotro.common.util.ResourceUtils;
import com.cynotro.common.view.JDDialog;
import com.cynotro.common.view.LoadingDialog;
import com.cynotro.pingo.R;

/**
 * 
 * 确认保存对话框的回调
 *
 */
class ConfirmModifyListener implements DialogInterface.OnClickListener {

	final ProfileModifyActivity activity;
	private final JDDialog dialog;

	ConfirmModifyListener(ProfileModifyActivity activity, JDDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		// Dismisses the stored dialog rather than the dialogInterface argument.
		dialog.dismiss();

		// Shown before saveProfile so it covers the whole save; it is not closed here.
		LoadingDialog.show(activity,
				ResourceUtils.getString(R.string.setting_modify_accout_doing));

		activity.saveProfile();
	}
}
