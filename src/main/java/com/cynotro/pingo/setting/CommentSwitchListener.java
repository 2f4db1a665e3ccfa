/*
 * Toggles the comment notification: the stored "key_comment" flag in NotifyCache is set to the
 * inverse of the text view's selected state.
 */
package com.cynotro.pingo.setting;

import android.view.View;

import com.cynotro.pingo.cache.flags.NotifyCache;

class CommentSwitchListener implements View.OnClickListener
{
    final SettingNotifyActivity activity;
    
    CommentSwitchListener(SettingNotifyActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // The view's selected state is the only current value read, so the stored flag and the
        // view stay matched only if both change together.
        boolean isSelected = this.activity.commentText.isSelected();
        NotifyCache.setNotifyEnabled("key_comment", !isSelected);
        this.activity.commentText.setSelected(!isSelected);
    }
}
