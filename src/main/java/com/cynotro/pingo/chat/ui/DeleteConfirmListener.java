/*
 * Handles the confirm item of the chat-row delete dialog by dismissing the dialog, then removing
 * the session user's conversation and stored messages.
 */
package com.cynotro.pingo.chat.ui;

import com.cynotro.common.view.OperaMenuDialog;
import com.cynotro.pingo.cache.ChatMessageManager;
import com.cynotro.pingo.cache.ConversationManager;

class DeleteConfirmListener implements OperaMenuDialog.MenuItemListener
{
	final ChatIndexView view;

	DeleteConfirmListener(ChatIndexView view) {
		this.view = view;
	}

	/**
	 * The tapped title is not checked, since the dialog holds a single item.
	 */
	@Override
	public void onItemClick(String title)
	{
		this.view.deleteDialog.dismiss();
		
		ConversationManager.getInstance().deleteConversation(this.view.session.user);
		ChatMessageManager.getInstance().deleteMessages(this.view.session.user);
	}
	
}
