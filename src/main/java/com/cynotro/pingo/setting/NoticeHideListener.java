/*
 * Retries the notice list: the empty or error layout is hidden first, then loadNotices runs, so a
 * new result can show the layout again.
 */
package com.cynotro.pingo.setting;

import android.view.View;

class NoticeHideListener implements View.OnClickListener
{
    final NoticeActivity activity;
    
    NoticeHideListener(NoticeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        this.activity.emptyLayout.setVisibility(View.GONE);
        this.activity.loadNotices();
    }
}
