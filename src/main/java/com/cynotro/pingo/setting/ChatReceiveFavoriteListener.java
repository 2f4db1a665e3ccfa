/*
 * A click selects the FAVO receive mode by calling ChatReceiveActivity.applyMode with
 * ReceiveMode.FAVO.
 */
package com.cynotro.pingo.setting;

import android.view.View;

class ChatReceiveFavoriteListener implements View.OnClickListener
{
    final ChatReceiveActivity activity;
    
    ChatReceiveFavoriteListener(ChatReceiveActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        this.activity.applyMode(ChatReceiveActivity.ReceiveMode.FAVO);
    }
}
