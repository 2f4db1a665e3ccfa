/*
 * Sends a click on its view to the activity's back handling; no loading is started here.
 */
package com.cynotro.pingo.chat;

import android.view.View;

class LoadMoreClickListener implements View.OnClickListener 
{
	final ChatActivity activity;
    
	LoadMoreClickListener(ChatActivity activity)
	{
        this.activity = activity;
    }
	
	@Override
	public void onClick(View v) 
	{
		activity.handleBack();	
	}

}
