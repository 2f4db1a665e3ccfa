/*
 * Submits the edited signature when its StringUtils.getLength is 70 or less; otherwise shows a
 * notice dialog.
 */
package com.cynotro.pingo.profile.ui;

import android.view.View;

import com.cynotro.common.util.ResourceUtils;
import com.cynotro.common.util.StringUtils;
import com.cynotro.common.view.JDDialog;
import com.cynotro.pingo.R;

/**
 * 提交签名，签名过长时弹出提示
 *
 */
class SignatureSubmitClickListener implements //
		View.OnClickListener {

	final ProfileSignatureEditActivity activity;

	SignatureSubmitClickListener(ProfileSignatureEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int ncount = StringUtils.getLength(activity.editText.getText().toString());

		// 70 passes and 71 fails; finishEditing is given false.
		if (ncount <= 70) {
			activity.finishEditing(false);
		} else {
			JDDialog dialog = new JDDialog(activity);
			dialog.setTitleText(ResourceUtils.getString(R.string.tips));
			dialog.setContent(ResourceUtils.getString(R.string.profile_signature_invalid));
			dialog.setRightButton(ResourceUtils.getString(R.string.ok));
			// The dialog's button brings back the keyboard, and the text is left as typed so the
			// user can shorten it.
			dialog.setRightButtonListener(new SignatureTooLongDismissListener(
					this));
			dialog.show();
		}
	}
}
