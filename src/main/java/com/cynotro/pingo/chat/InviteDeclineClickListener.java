/*
 * Declining the invite hides the invite bar and its tip and reports the choice to analytics as
 * declined, without opening anything else.
 */
package com.cynotro.pingo.chat;

import android.view.View;

import com.cynotro.pingo.analytics.EventReporter;

class InviteDeclineClickListener implements View.OnClickListener 
{
	final ChatActivity activity;
    
	InviteDeclineClickListener(ChatActivity activity)
	{
        this.activity = activity;
    }
	
	@Override
	public void onClick(View v) 
	{
		activity.inviteFriendLayout.setVisibility(View.GONE);
    	activity.dismissInviteTip();
    	
    	EventReporter.onEventChatInvite(false);	
	}

}
