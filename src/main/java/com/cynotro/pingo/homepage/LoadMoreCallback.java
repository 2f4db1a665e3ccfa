/*
 * Handles the next-page topic response. On success it appends the topics to the feed and advances
 * the cursor and end flag used by loadNextPage. Every outcome finishes the footer spinner if a
 * swipe container was stored.
 */
package com.cynotro.pingo.homepage;

import com.cynotro.pingo.api.base.BaseRequest.BaseResponse;
import com.cynotro.pingo.api.base.ResponseListener;
import com.cynotro.pingo.api.error.ApiErrorReporter;
import com.cynotro.pingo.request.topic.SelectionBottleTopicRequest.SelectionBottleTopicResponse;

/** 加载下一页 */
class LoadMoreCallback implements ResponseListener<SelectionBottleTopicResponse> {

    final HomepageFragment2 fragment;

    LoadMoreCallback(HomepageFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, BaseResponse<SelectionBottleTopicResponse> response) {
        // A non-zero result leaves cursor and noMoreData unchanged, so the next load-more requests
        // the same page again.
        if (response.resultCode == 0) {
            fragment.homepageLayout.appendItems(response.data.topics, true);
            fragment.cursor = response.data.sortValue;
            fragment.noMoreData = (response.data.isEnd == 1);
        }
        if (fragment.swipeLayout != null) {
            fragment.swipeLayout.finishFooterRefresh();
        }
        // Reports the result code and session status after every success callback.
        ApiErrorReporter.report(response.resultCode, response.sessionStatus);

    }

    @Override
    public void onFailure(int statusCode) {
        if (fragment.swipeLayout != null) {
            fragment.swipeLayout.finishFooterRefresh();
        }

    }
}
