/*
 * Handles a choice in the comment options menu on the topic detail screen. The chosen tag is
 * compared with the report and delete tags given at construction. Reporting sends a complaint.
 * Deleting removes the comment from the adapter and the server-side record, then lowers the header
 * count. The dialog is dismissed in every case.
 */
package com.cynotro.pingo.homepage;

import com.cynotro.common.view.OperaMenuDialog;
import com.cynotro.pingo.analytics.EventReporter;
import com.cynotro.pingo.homepage.feed.CommentActions;
import com.cynotro.pingo.model.ArticleInfo;

class TopicMenuActionCallback implements OperaMenuDialog.MenuItemListener {

    final TopicDetailActivity activity;

    private final String reportTag;
    private final ArticleInfo topic;
    private final String deleteTag;
    /**
     * The comment's row index in the adapter, used to remove it from the list on delete.
     */
    private final int position;

    TopicMenuActionCallback(final TopicDetailActivity activity,
                            final String reportTag,
                            final ArticleInfo topic,
                            final String deleteTag,
                            final int position) {
        this.activity = activity;
        this.reportTag = reportTag;
        this.topic = topic;
        this.deleteTag = deleteTag;
        this.position = position;
    }

    @Override
    public void onItemClick(String tag) {
        // tag must not be null, since equals is called on it; a tag that matches neither tag only
        // dismisses the dialog.
        if (tag.equals(this.reportTag)) {
            CommentActions.reportComment(this.topic);
            EventReporter.reportTopicCommentComplain();
        } else if (tag.equals(this.deleteTag)) {
            // The row is removed from the list before the delete action is sent; the removal does
            // not depend on the result of deleteComment.
            this.activity.adapter.removeComment(this.position);
            CommentActions.deleteComment(this.activity.topicInfo, this.topic);
            this.activity.headLayout.decreaseCommentCount();
            EventReporter.reportTopicCommentDelete();
        }

        // deleteDialog is the dialog this menu belongs to.
        activity.deleteDialog.dismiss();
    }
}
