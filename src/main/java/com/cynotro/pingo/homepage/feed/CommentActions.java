/*
 * Sends report and delete requests for a single comment, and skips both when the comment is null
 * or has an empty id. A delete also removes the comment from the local CommentTable cache right
 * after the request is sent, before any server answer arrives. DeleteCallback then updates the
 * owning topic if the delete succeeds.
 */
package com.cynotro.pingo.homepage.feed;

import android.text.TextUtils;

import com.cynotro.pingo.request.comment.ComplainCommentRequest;
import com.cynotro.pingo.request.comment.DeleteCommentRequest;
import com.cynotro.pingo.cache.dao.CommentTable;
import com.cynotro.pingo.model.ArticleInfo;
import com.cynotro.pingo.model.TopicInfo;

public class CommentActions {

    public static void reportComment(ArticleInfo comment) {

        if (comment == null || TextUtils.isEmpty(comment.id)) {
            return;
        }

        ComplainCommentRequest.ComplainCommentParam param = new ComplainCommentRequest.ComplainCommentParam();
        param.commentId = comment.id;

        ComplainCommentRequest request = new ComplainCommentRequest();
        request.sendRequest(param, new ReportCallback());

    }

    public static void deleteComment(TopicInfo topicInfo, ArticleInfo comment) {

        if (comment == null || TextUtils.isEmpty(comment.id)) {
            return;
        }

        DeleteCommentRequest.DeleteCommentParam param = new DeleteCommentRequest.DeleteCommentParam();
        param.commentId = comment.id;

        DeleteCommentRequest request = new DeleteCommentRequest();
        request.sendRequest(param, new DeleteCallback(topicInfo));

        // This runs as soon as the request is queued, so the cached row is gone even if the server
        // later reports a failure.
        CommentTable.getInstance().deleteComment(comment.id);
    }

}
