/*
 * Handles the response to a first-page topic request for HomepageFragment2. On success it passes
 * the topics to the layout and stores the paging cursor and end flag that loadNextPage reads. It
 * also switches the exception view between empty, error and hidden. On failure the error view
 * appears only if nothing is displayed. Both paths end the header spinner when a swipe container
 * has been recorded.
 */
package com.cynotro.pingo.homepage;

import android.view.View;

import com.cynotro.pingo.api.base.BaseRequest.BaseResponse;
import com.cynotro.pingo.api.base.ResponseListener;
import com.cynotro.pingo.api.error.ApiErrorReporter;
import com.cynotro.pingo.request.topic.SelectionBottleTopicRequest.SelectionBottleTopicResponse;
import com.cynotro.pingo.commonview.JDExceptionLayout;

/** 刷新当前数据 */
class FirstPageCallback implements ResponseListener<SelectionBottleTopicResponse> {

    final HomepageFragment2 fragment;

    FirstPageCallback(HomepageFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, BaseResponse<SelectionBottleTopicResponse> response) {
        if (response.resultCode == 0) {
            // An empty result still goes to setData below, so the empty view and an empty list
            // appear together.
            if (response.data.topics.isEmpty()) {
                fragment.exceptionLayout.setType(JDExceptionLayout.ExceptionType.Empty_White);
                fragment.exceptionLayout.setVisibility(View.VISIBLE);
            }
            fragment.homepageLayout.setData(response.data.topics, true);
            // sortValue becomes the base sort value of the next load-more request, and an isEnd of
            // 1 makes loadNextPage skip the request.
            fragment.cursor = response.data.sortValue;
            fragment.noMoreData = (response.data.isEnd == 1);
            if (!response.data.topics.isEmpty()) {
                fragment.exceptionLayout.setVisibility(View.GONE);
            }
        } else {
            // A non-zero result keeps any topics already shown, so a failed pull-to-refresh leaves
            // the old content visible. The error view appears only over an empty list.
            if (fragment.homepageLayout.isEmpty()) {
                fragment.exceptionLayout.setType(JDExceptionLayout.ExceptionType.Error_White);
                fragment.exceptionLayout.setVisibility(View.VISIBLE);
            }
        }

        // swipeLayout is set only by the swipe listeners, so it is null for a load started before
        // any swipe, such as the one from onCreateView.
        if (fragment.swipeLayout != null) {
            fragment.swipeLayout.finishHeaderRefresh();
        }
        // Runs for every success callback, including resultCode 0.
        ApiErrorReporter.report(response.resultCode, response.sessionStatus);

    }

    @Override
    public void onFailure(int statusCode) {
        if (fragment.homepageLayout.isEmpty()) {
            fragment.exceptionLayout.setType(JDExceptionLayout.ExceptionType.Error_White);
            fragment.exceptionLayout.setVisibility(View.VISIBLE);
        }
        if (fragment.swipeLayout != null) {
            fragment.swipeLayout.finishHeaderRefresh();
        }
    }
}
