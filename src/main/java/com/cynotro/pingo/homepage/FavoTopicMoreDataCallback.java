/*
 * Handles the response for a later page of the favorites topic list. On success it updates hasMore
 * and lastCursor on FavoTopicFragment, keeps only image and video topics and appends them to the
 * list. It then calls showResult(false), and failures call showError(false). The false argument
 * ends the footer indicator and leaves the favorites notify state unchanged.
 */
package com.cynotro.pingo.homepage;

import java.util.ArrayList;
import java.util.List;

import com.cynotro.pingo.model.TopicInfo;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.ResponseListener;
import com.cynotro.pingo.api.error.ApiErrorReporter;
import com.cynotro.pingo.request.topic.OnlineBottleTopicRequest;

class FavoTopicMoreDataCallback implements ResponseListener<OnlineBottleTopicRequest.OnlineBottleTopicResponse> {

    final FavoTopicFragment fragment;

    FavoTopicMoreDataCallback(final FavoTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, BaseRequest.BaseResponse<OnlineBottleTopicRequest.OnlineBottleTopicResponse> response) {
        if (statusCode == 200
                && response.resultCode == 0) {

            // The next loadMoreTopics call reads these two values.
            fragment.hasMore = response.data.isEnd != 0;
            fragment.lastCursor = response.data.sortValue;

            List<TopicInfo> topicList = new ArrayList<>();

            // 仅保留类型为 1 或 3 的话题
            for (TopicInfo item : response.data.topics) {
                if (item.type == TopicInfo.TYPE_IMAGE || item.type == TopicInfo.TYPE_VIDEO) {
                    topicList.add(item);
                }
            }

            // Appended after the existing items; no single-item carry-over is needed because
            // nothing is replaced.
            fragment.topicLayout.appendItems(topicList, false);

            fragment.showResult(false);
        } else {
            fragment.showError(false);
        }

        // Runs after both branches of onSuccess, but not from onFailure.
        ApiErrorReporter.report(response.resultCode, response.sessionStatus);
    }

    @Override
    public void onFailure(int statusCode) {
        fragment.showError(false);
    }
}
