/*
 * A click selects the NONE receive mode by calling ChatReceiveActivity.applyMode with
 * ReceiveMode.NONE.
 */
package com.cynotro.pingo.setting;

import android.view.View;

class ChatReceiveNoneListener implements View.OnClickListener
{
    final ChatReceiveActivity activity;
    
    ChatReceiveNoneListener(ChatReceiveActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        this.activity.applyMode(ChatReceiveActivity.ReceiveMode.NONE);
    }
}
