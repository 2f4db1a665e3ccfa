/*
 * Toggles the praise notification: the stored "key_praise" flag in NotifyCache is set to the
 * inverse of the newPraiseText view's selected state.
 */
package com.cynotro.pingo.setting;

import android.view.View;

import com.cynotro.pingo.cache.flags.NotifyCache;

class PraiseSwitchListener implements View.OnClickListener
{
    final SettingNotifyActivity activity;
    
    PraiseSwitchListener(SettingNotifyActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // The view's selected state serves as the current value, and the cache is written before
        // the view flips to match it.
        boolean isSelected = this.activity.newPraiseText.isSelected();
        NotifyCache.setNotifyEnabled("key_praise", !isSelected);
        this.activity.newPraiseText.setSelected(!isSelected);
    }
}
