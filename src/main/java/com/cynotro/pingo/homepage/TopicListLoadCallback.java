/*
 * Handles a later page of comments for the topic detail screen. It appends comments and advances
 * the end flag and cursor, or shows a load error, and clears the loading flag in every case.
 * Unlike the first-page callback, it posts no handler message, so the placeholder is not refreshed
 * here.
 */
package com.cynotro.pingo.homepage;

import java.util.List;

import com.cynotro.pingo.api.base.BaseRequest.BaseResponse;
import com.cynotro.pingo.api.base.ResponseListener;
import com.cynotro.pingo.request.comment.ListCommentsRequest.ListCommentsResult;
import com.cynotro.pingo.model.ArticleInfo;

class TopicListLoadCallback implements ResponseListener<ListCommentsResult> {

    final TopicDetailActivity activity;

    TopicListLoadCallback(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, BaseResponse<ListCommentsResult> response) {
        if ( response.resultCode == 0 ) {
            // 1.读取评论数据
            List<ArticleInfo> articlelist = response.data.comments;
            activity.listMode = response.data.isEnd;
            // A non-zero result leaves cursor and listMode as they were, so the next load asks for
            // the same page.
            activity.cursor = response.data.sortValue;

            // 2.设置评论Adapter
            activity.adapter.appendComments(articlelist);
            activity.adapter.updateFooterState(activity.listMode);

        } else {
            // 显示异常头部
            activity.adapter.showLoadError();
        }

        // 评论列表，不在Loading
        activity.loading = false;

    }

    @Override
    public void onFailure(int statusCode) {
        // 评论列表，不在Loading
        activity.loading = false;

        // 显示异常头部
        activity.adapter.showLoadError();

    }
}
