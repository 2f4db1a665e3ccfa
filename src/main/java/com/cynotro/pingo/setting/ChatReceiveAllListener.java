/*
 * A click selects the ALL receive mode by calling ChatReceiveActivity.applyMode with
 * ReceiveMode.ALL.
 */
package com.cynotro.pingo.setting;

import android.view.View;

class ChatReceiveAllListener implements View.OnClickListener
{
    final ChatReceiveActivity activity;
    
    ChatReceiveAllListener(ChatReceiveActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        this.activity.applyMode(ChatReceiveActivity.ReceiveMode.ALL);
    }
}
