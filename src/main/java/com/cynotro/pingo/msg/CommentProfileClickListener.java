/*
 * Avatar click handler for a comment row. It opens the author's profile from the top activity with
 * the message-comment entry source; a comment with a null author does nothing.
 */
package com.cynotro.pingo.msg;

import android.view.View;

import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.model.ArticleInfo;
import com.cynotro.pingo.profile.ui.ProfileActivity;
import com.cynotro.pingo.profile.ui.ProfileConstants;

class CommentProfileClickListener implements View.OnClickListener {
    final CommentAdapter adapter;

    private final ArticleInfo item;

    CommentProfileClickListener(CommentAdapter adapter, ArticleInfo item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (null != item.author) {
            ProfileActivity.start(BaseActivity.getTopActivity(), item.author,
                    ProfileConstants.EntrySource.FROM_MESSAGE_COMMENT);
        }
    }
}
