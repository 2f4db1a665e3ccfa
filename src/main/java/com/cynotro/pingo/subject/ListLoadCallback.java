/*
 * Routes the result of one topic-page request back to its SubjectListPanel. It carries the flag
 * telling whether the request was a load-more or a refresh, so the panel can end the matching
 * indicator.
 */
package com.cynotro.pingo.subject;

import com.cynotro.pingo.api.base.BaseRequest.BaseResponse;
import com.cynotro.pingo.api.base.ResponseListener;
import com.cynotro.pingo.subject2.SubjectTopicRequest;

/**
 * 加载回调
 *
 */
class ListLoadCallback implements ResponseListener<SubjectTopicRequest.SubjectTopicResponse> {

    final SubjectListPanel panel;
    private final boolean loadMore;

    ListLoadCallback(SubjectListPanel subjectListPanel, boolean loadMore) {
        panel = subjectListPanel;
        this.loadMore = loadMore;
        // 是否是上拉加载
    }

    @Override
    public void onSuccess(int httpCode, BaseResponse<SubjectTopicRequest.SubjectTopicResponse> response) {
        if (httpCode == 200 && response.resultCode == 0) {
            panel.handleLoadSuccess(loadMore, response);
        } else {
            panel.handleLoadFailure(loadMore, response);
        }
    }

    @Override
    public void onFailure(int code) {
        // A transport failure has no response, so null is passed and the panel skips error
        // reporting.
        panel.handleLoadFailure(loadMore, null);
    }
}
