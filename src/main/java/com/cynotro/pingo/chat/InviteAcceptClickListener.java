/*
 * Accepting the invite hides the invite bar and its tip, shows the profile through the activity,
 * and reports the choice to analytics as accepted.
 */
package com.cynotro.pingo.chat;

import android.view.View;

import com.cynotro.pingo.analytics.EventReporter;

class InviteAcceptClickListener implements View.OnClickListener 
{
	final ChatActivity activity;
    
	InviteAcceptClickListener(ChatActivity activity)
	{
        this.activity = activity;
    }
	
	@Override
	public void onClick(View v)
	{
    	activity.inviteFriendLayout.setVisibility(View.GONE);
    	activity.dismissInviteTip();
    	
    	activity.showProfile();
    	
    	EventReporter.onEventChatInvite(true);
	}

}
