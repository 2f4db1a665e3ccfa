/*
 * Calls AboutActivity.showUserLocationInfo when the bound view is long-pressed.
 */
package com.cynotro.pingo.setting;

import android.view.View;

class AboutLongClickListener implements View.OnLongClickListener
{
    final AboutActivity activity;
    
    AboutLongClickListener(AboutActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v)
    {
        this.activity.showUserLocationInfo();
        // Returning false leaves the long press unconsumed, so the view may also deliver a normal
        // click when the finger lifts.
        return false;
    }
}
