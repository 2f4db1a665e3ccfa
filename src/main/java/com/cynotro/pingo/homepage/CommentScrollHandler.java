/*
 * Runs comment-area UI updates for the topic detail screen, choosing the action by message code.
 * Code 0 refreshes the adapter's placeholder from the activity's forComment state. Codes 1 and 2
 * both scroll the list toward the comment section and then set the input hint.
 * TopicListFirstPageCallback posts code 0 after each first-page load of comments.
 */
package com.cynotro.pingo.homepage;

import android.os.Handler;
import android.os.Message;

import com.cynotro.common.util.ResourceUtils;
import com.cynotro.pingo.R;

class CommentScrollHandler extends Handler {

    final TopicDetailActivity activity;

    CommentScrollHandler(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 0.重新设置Adapter数据
            case 0:
                if (activity.adapter != null) {
                    activity.adapter.updatePlaceholder(activity.forComment);
                }
                break;

            // 1.点击输入框回复话题
            case 1: {
                // smoothScrollBy takes a distance, not a target position. The comment layout's top
                // offset is used as that distance, and the scroll runs over 1000 ms.
                int transY = activity.headLayout.getCommentLayoutTop();
                activity.listView.smoothScrollBy(transY, 1000);
                if (activity.topicInfo != null && activity.topicInfo.commentCount == 0) {
                    // 没有评论时显示默认的输入提示
                    activity.commentInput.setHint(ResourceUtils.getString(R.string.comment_input));
                }
                break;
            }

            // 2.点击评论回复一条评论
            case 2: {
                int transY = activity.headLayout.getCommentLayoutTop();
                activity.listView.smoothScrollBy(transY, 1000);
                // toUserName is read when the message is handled, so it must be set before code 2
                // is sent.
                activity.commentInput.setHint("回复" + activity.toUserName + ":");
                break;
            }
        }
    }
}
