/*
 * Acts on the choice picked in a message's item menu. The copy title puts the message text on the
 * clipboard. The delete title removes the message from the adapter and the chat table and reloads
 * newer messages. The dialog is dismissed after any choice, even one that matches neither title.
 */
package com.cynotro.pingo.chat;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.cynotro.common.app.AppContext;
import com.cynotro.common.view.OperaMenuDialog;
import com.cynotro.pingo.cache.dao.ChatTable;
import com.cynotro.pingo.model.TopicInfo;

class MessageMenuListener implements OperaMenuDialog.MenuItemListener {

	final ChatActivity activity;
	private final String key;
	private final TopicInfo message ;
	private final String deleteKey ;


	MessageMenuListener(
			ChatActivity chatActivity,
			String menuTitle,
			TopicInfo topic,
			String menuTitle1) 
	{
		this.activity = chatActivity;
        this.key = menuTitle;
        this.message = topic;
        this.deleteKey = menuTitle1;
	}

	@Override
	public void onItemClick(String result) 
	{
		if(result.equals(key))
		{
			ClipboardManager cmb = (ClipboardManager)AppContext.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
			// The message content serves as both the clip label and the clip text.
			cmb.setPrimaryClip(ClipData.newPlainText(message.content, message.content));	
		}
		else if(result.equals(deleteKey))
		{
			if(activity.adapter != null)
			{
				activity.adapter.deleteMessage(message);
			}
			ChatTable.getInstance().deleteTopic(message.topicId);
			activity.loadNewerMessages();
		}
		activity.itemMenuDialog.dismiss();
	}

}
