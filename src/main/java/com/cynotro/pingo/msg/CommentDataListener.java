/*
 * Handles the batch topic response for CommentActivity. On resultCode 0, the returned topics go
 * into the adapter's topic cache, which is where comment rows look up their preview urls. Failures
 * and non-zero result codes leave the cache unchanged.
 */
package com.cynotro.pingo.msg;

import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.ResponseListener;
import com.cynotro.pingo.request.topic.MultiTopicRequest;
import com.cynotro.pingo.model.TopicInfo;

import java.util.List;

class CommentDataListener implements ResponseListener<MultiTopicRequest.MultiTopicResponse> {
    final CommentActivity activity;

    CommentDataListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode,
            BaseRequest.BaseResponse<MultiTopicRequest.MultiTopicResponse> result) {
        if (result.resultCode == 0) {
            List<TopicInfo> infos = result.data.topics;
            // Topics that arrive before the adapter exists are dropped.
            if (activity.adapter != null) {
                activity.adapter.cacheTopics(infos);
            }
        }
    }

    @Override
    public void onFailure(int statusCode) {
    }
}
