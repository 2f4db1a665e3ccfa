/*
 * Closes the chat-receive screen by calling ChatReceiveActivity.close whenever the bound back view
 * is clicked.
 */
package com.cynotro.pingo.setting;

import android.view.View;

class ChatReceiveBackListener implements View.OnClickListener
{
    final ChatReceiveActivity activity;
    
    ChatReceiveBackListener(ChatReceiveActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        this.activity.close();
    }
}
