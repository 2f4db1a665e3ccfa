/*
 * Toggles the notice notification: the stored "key_notice" flag in NotifyCache is set to the
 * inverse of the text view's selected state.
 */
package com.cynotro.pingo.setting;

import android.view.View;

import com.cynotro.pingo.cache.flags.NotifyCache;

class NoticeSwitchListener implements View.OnClickListener
{
    final SettingNotifyActivity activity;
    
    NoticeSwitchListener(SettingNotifyActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // The view's selected state serves as the current value, and the cache is written before
        // the view flips to match it.
        boolean isSelected = this.activity.noticeText.isSelected();
        NotifyCache.setNotifyEnabled("key_notice", !isSelected);
        this.activity.noticeText.setSelected(!isSelected);
    }
}
