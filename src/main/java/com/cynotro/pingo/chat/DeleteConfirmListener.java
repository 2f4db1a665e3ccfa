/*
 * Handles a button of the activity's menu dialog. It closes the dialog, drops the activity's
 * reference to it, and then resends the message given at construction.
 */
package com.cynotro.pingo.chat;

import android.content.DialogInterface;

import com.cynotro.pingo.model.TopicInfo;

class DeleteConfirmListener implements DialogInterface.OnClickListener 
{
	final ChatActivity activity;
	private final TopicInfo message;

	DeleteConfirmListener(ChatActivity chatActivity,TopicInfo topic) 
	{
		this.activity = chatActivity;
        this.message = topic;
    }
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.menuDialog.dismiss();
		activity.menuDialog = null;

		activity.resendMessage(message);
	}

}
