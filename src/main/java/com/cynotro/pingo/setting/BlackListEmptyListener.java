/*
 * Shows the blacklist empty-tips layout when the adapter reports that it has no entries, and hides
 * it once it has entries again.
 */
package com.cynotro.pingo.setting;

import android.view.View;

import com.cynotro.pingo.commonview.JDExceptionLayout;
import com.cynotro.pingo.setting.notice.BlacklistAdapter;

class BlackListEmptyListener implements BlacklistAdapter.EmptyStateListener
{
    final BlackListActivity activity;
    
    BlackListEmptyListener(BlackListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onEmptyChanged(boolean isEmpty)
    {
        if (isEmpty)
        {
            this.activity.emptyTipsLayout.setVisibility(View.VISIBLE);
            // The type is set each time the layout is shown, so it always shows the
            // blacklist-empty variant, even if another type was set on it before.
            this.activity.emptyTipsLayout.setType(JDExceptionLayout.ExceptionType.Empty_Black);
        }
        else
        {
            this.activity.emptyTipsLayout.setVisibility(View.GONE);
        }
    }
}
