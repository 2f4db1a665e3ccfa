/*
 * Handles the adapter's bottle action by opening the profile of the user attached to the message,
 * tagged as entered from chat, and then hiding the soft keyboard; a null message does nothing.
 */
package com.cynotro.pingo.chat;

import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.model.TopicInfo;
import com.cynotro.pingo.profile.ui.ProfileActivity;
import com.cynotro.pingo.profile.ui.ProfileConstants;

class ProfileOpenListener implements ChatAdapter.BottleActionCallback {
	final ChatActivity activity;
    
	ProfileOpenListener(ChatActivity profile)
	{
        this.activity = profile;
    }
    
	@Override
    public void onBottleAction(TopicInfo message) 
    {
		if(message != null)
		{
            ProfileActivity.start(BaseActivity.getTopActivity(), message.userInfo, ProfileConstants.EntrySource.FROM_CHAT);
            activity.toolLayout.hideSoftInput();
		}
    }

}
