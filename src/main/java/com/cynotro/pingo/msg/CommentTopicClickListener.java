package com.cynotro.pingo.msg;

import android.view.View;

import com.cynotro.pingo.analytics.EventReporter;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.homepage.TopicDetailActivity;
import com.cynotro.pingo.model.ArticleInfo;

/**
 * Opens the topic named by the comment's topicId for replying to its author. The author must be
 * non-null here.
 */
class CommentTopicClickListener implements View.OnClickListener {
    final CommentAdapter adapter;

    private final ArticleInfo item;

    CommentTopicClickListener(CommentAdapter adapter, ArticleInfo item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        TopicDetailActivity.startReply(BaseActivity.getTopActivity(), item.topicId, item.author.uid,
                item.author.nickname);
        EventReporter.reportMessageReadComment();
    }
}
