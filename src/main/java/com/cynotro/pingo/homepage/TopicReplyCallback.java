/*
 * Comment list listener for the topic detail screen. Long click opens the comment options,
 * load-more and retry load comments, and a plain click starts a reply to that comment's author. A
 * reply restores the draft saved for that topic and user pair, and it only starts when the current
 * user is not the author.
 */
package com.cynotro.pingo.homepage;

import android.text.TextUtils;

import com.cynotro.pingo.account.manager.AccountManager;
import com.cynotro.pingo.cache.flags.TopicDetailCache;
import com.cynotro.pingo.homepage.feed.CommentAdapter;
import com.cynotro.pingo.model.ArticleInfo;

class TopicReplyCallback implements CommentAdapter.CommentActionListener {

    final TopicDetailActivity activity;

    TopicReplyCallback(final TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCommentLongClick(ArticleInfo commentInfo, int position) {
        this.activity.showCommentOptions(commentInfo, position);
    }

    @Override
    public void onLoadMore() {
        this.activity.loadMoreComments();
    }

    @Override
    public void onRetry() {
        // A retry reloads the comments through loadComments.
        this.activity.loadComments();
    }

    @Override
    public void onCommentClick(ArticleInfo commentInfo, int position) {
        if (commentInfo == null)
            return;

        // While the input is active, a tap only saves the draft and does not switch the reply
        // target.
        if (activity.commentInput.isInputActive()) {
            activity.saveDraft();
        } else {
            // 回复该评论的作者
            activity.toUserId = commentInfo.author.userId;
            activity.toUserName = commentInfo.author.nickname;

            String curUserId = AccountManager.getInstance().getCurrentUser().userId;

            // An empty current user id, or a comment written by the current user, skips the reply.
            if (!TextUtils.isEmpty(curUserId) && !curUserId.equals(commentInfo.author.userId)) {
                // Drafts are keyed by topicId and toUserId, so each reply target keeps its own
                // text.
                String draft = TopicDetailCache.getTopicDetail(activity.topicId, activity.toUserId);
                // 恢复已经保存的草稿
                activity.commentInput.setText(draft);
                // The prefix takes the form "回复" + nickname + ":".
                activity.commentInput.startReply("回复" + activity.toUserName + ":");

                // Scrolls the list to the row at position + 1.
                activity.listView.setSelection(position + 1);
            }
        }

    }
}
