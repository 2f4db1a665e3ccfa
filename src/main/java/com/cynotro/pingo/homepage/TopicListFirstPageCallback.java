/*
 * Handles the first page of a topic's comments. On a zero result it stores the end flag and cursor
 * on the activity, appends the comments and updates the footer; otherwise it shows a load error.
 * Success and failure both clear the loading flag. Both also post message 0 after 50 ms, which
 * makes CommentScrollHandler refresh the adapter's placeholder.
 */
package com.cynotro.pingo.homepage;

import java.util.List;

import com.cynotro.pingo.api.base.BaseRequest.BaseResponse;
import com.cynotro.pingo.api.base.ResponseListener;
import com.cynotro.pingo.request.comment.ListCommentsRequest.ListCommentsResult;
import com.cynotro.pingo.model.ArticleInfo;

class TopicListFirstPageCallback implements ResponseListener<ListCommentsResult> {

    final TopicDetailActivity activity;

    TopicListFirstPageCallback(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, BaseResponse<ListCommentsResult> response) {
        if ( response.resultCode == 0 ) {
            // 1.读取评论数据
            List<ArticleInfo> articlelist = response.data.comments;
            // listMode holds the isEnd flag passed to updateFooterState, and cursor holds the
            // sortValue for the next page.
            activity.listMode = response.data.isEnd;
            activity.cursor = response.data.sortValue;

            // 2.设置评论Adapter
            activity.adapter.appendComments(articlelist);
            activity.adapter.updateFooterState(activity.listMode);

        } else {
            activity.adapter.showLoadError();
        }

        // 3.评论列表，拉取第一页结束
        activity.loading = false;

        // 4.用主线程更新UI数据
        activity.handler.sendEmptyMessageDelayed(0, 50);
    }

    @Override
    public void onFailure(int statusCode) {
        // 评论列表，拉取第一页结束
        activity.loading = false;

        // 显示加载错误
        activity.adapter.showLoadError();

        // 设置Adapter数据
        activity.handler.sendEmptyMessageDelayed(0, 50);
    }
}
