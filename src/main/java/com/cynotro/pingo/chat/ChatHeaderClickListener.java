/*
 * Opens the chat partner's profile when the header is clicked, tagged as entered from chat, and
 * then hides the soft keyboard.
 */
package com.cynotro.pingo.chat;

import android.view.View;

import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.profile.ui.ProfileActivity;
import com.cynotro.pingo.profile.ui.ProfileConstants;

class ChatHeaderClickListener implements View.OnClickListener 
{
	final ChatActivity activity;

	ChatHeaderClickListener(ChatActivity activity)
	{
        this.activity = activity;
    }
	
	@Override
	public void onClick(View v) 
	{
		// Nothing happens until the activity has loaded userInfo.
		if(activity.userInfo != null)
		{
            ProfileActivity.start(BaseActivity.getTopActivity(), activity.userInfo, ProfileConstants.EntrySource.FROM_CHAT);
            activity.toolLayout.hideSoftInput();
        }
	}
}
