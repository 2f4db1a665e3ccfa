/*
 * Opens the chat for a tapped row. The unread count is cleared in the cache and on the session and
 * the badge hidden before the chat screen starts and a read event is reported; a row without a
 * session ignores the tap.
 */
package com.cynotro.pingo.chat.ui;

import android.view.View;

import com.cynotro.pingo.analytics.EventReporter;
import com.cynotro.pingo.cache.dao.chat.CacheLookup;
import com.cynotro.pingo.chat.ChatActivity;
import com.cynotro.pingo.frame.BaseActivity;

class ItemClickListener implements View.OnClickListener
{
	final ChatIndexView view;

	ItemClickListener(ChatIndexView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v)
	{
		if ( this.view.session != null )
		{
			CacheLookup.clearUnreadCount(this.view.session.userId);
			this.view.session.unreadCount = 0;
			this.view.dotText.setText("");
			this.view.dotText.setVisibility(View.GONE);
			
			ChatActivity.startChatWithUser( BaseActivity.getTopActivity(), this.view.session.user );
			EventReporter.reportMessageReadChatSession();
		}
	}

}
