/*
 * Avatar click handler for a praise row. It opens the sender's profile from the top activity with
 * the praise-message entry source; a notice without a sender does nothing.
 */
package com.cynotro.pingo.msg;

import android.view.View;

import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.model.SocialNotice;
import com.cynotro.pingo.profile.ui.ProfileActivity;
import com.cynotro.pingo.profile.ui.ProfileConstants;

class PraiseProfileClickListener implements View.OnClickListener {
    final PraiseAdapter adapter;

    private final SocialNotice item;

    PraiseProfileClickListener(PraiseAdapter adapter, SocialNotice item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (null != item.sender) {
            ProfileActivity.start(BaseActivity.getTopActivity(), item.sender,
                    ProfileConstants.EntrySource.FROM_MESSAGE_PRIASE);
        }

    }
}
