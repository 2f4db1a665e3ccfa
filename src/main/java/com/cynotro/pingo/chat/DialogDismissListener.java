/*
 * Closes the activity's menu dialog from a dialog button and clears the activity's reference to
 * it, with no other action.
 */
package com.cynotro.pingo.chat;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
	final ChatActivity activity;

	DialogDismissListener(ChatActivity chatActivity) {
		this.activity = chatActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.menuDialog.dismiss();
		activity.menuDialog = null;
	}

}
