/*
 * Finishes BlackListActivity whenever the bound back view is clicked, closing the blacklist
 * screen.
 */
package com.cynotro.pingo.setting;

import android.view.View;

class BlackListBackListener implements View.OnClickListener
{
    final BlackListActivity activity;
    
    BlackListBackListener(BlackListActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v)
    {
        this.activity.finish();
    }
}
