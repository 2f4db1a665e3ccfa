package com.cynotro.pingo.homepage.feed;

import android.view.View;

import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.model.ArticleInfo;
import com.cynotro.pingo.model.UserInfo;
import com.cynotro.pingo.profile.ui.ProfileActivity;
import com.cynotro.pingo.profile.ui.ProfileConstants;

/**
 * Opens the profile of the replied-to user. comment.toUserId is passed as that user's uid in an
 * otherwise empty UserInfo.
 */
class ReplyUserSpan extends LinkClickableSpan {

    final CommentAdapter owner;

    private  final  ArticleInfo comment;

    ReplyUserSpan( CommentAdapter adapter , final ArticleInfo topicInfo) {
        this.owner = adapter;
        this.comment = topicInfo;
    }

    @Override
    public void onClick(View widget) {
        UserInfo userInfo = new UserInfo();
        userInfo.uid = comment.toUserId;
        ProfileActivity.start(BaseActivity.getTopActivity(), userInfo, ProfileConstants.EntrySource.FROM_TOPIC_DETAIL_COMMENT);
    }
}
