/*
 * Calls NoticeActivity.close whenever the bound view is clicked.
 */
package com.cynotro.pingo.setting;

import android.view.View;

class NoticeRefreshListener implements View.OnClickListener
{
    final NoticeActivity activity;
    
    NoticeRefreshListener(NoticeActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v)
    {
        this.activity.close();
    }
}
