/*
 * Handles the response for the first page of the favorites topic list. On success it stores the
 * paging state on FavoTopicFragment and keeps only image and video topics. It can keep one topic
 * that is already on screen, then replaces the list and calls showResult(true). Failures call
 * showError(true). The true argument makes the fragment end the header (pull-to-refresh) indicator
 * rather than the footer.
 */
package com.cynotro.pingo.homepage;

import java.util.ArrayList;
import java.util.List;

import com.cynotro.pingo.model.TopicInfo;
import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.ResponseListener;
import com.cynotro.pingo.api.error.ApiErrorReporter;
import com.cynotro.pingo.request.topic.OnlineBottleTopicRequest;

class FavoTopicDataCallback implements ResponseListener<OnlineBottleTopicRequest.OnlineBottleTopicResponse> {

    final FavoTopicFragment fragment;

    FavoTopicDataCallback(final FavoTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, BaseRequest.BaseResponse<OnlineBottleTopicRequest.OnlineBottleTopicResponse> response) {
        if (statusCode == 200
                && response.resultCode == 0) {

            // hasMore and lastCursor are read by loadMoreTopics when the next page is requested.
            fragment.hasMore = response.data.isEnd != 0;
            fragment.lastCursor = response.data.sortValue;

            List<TopicInfo> topicList = new ArrayList<>();

            // 仅保留类型为 1 或 3 的话题
            for (TopicInfo item : response.data.topics) {
                if (item.type == TopicInfo.TYPE_IMAGE || item.type == TopicInfo.TYPE_VIDEO) {
                    topicList.add(item);
                }
            }

            // 列表中原有一条话题且不在返回结果首位时，把它保留在最前面
            if (fragment.topicLayout.getItemCount() == 1) {
                TopicInfo pendingTopicInfo = fragment.topicLayout.getItem(0);
                if (topicList != null && topicList.size() > 0) {
                    TopicInfo topicInfo = topicList.get(0);
                    if (!pendingTopicInfo.topicId.equals(topicInfo.topicId)) {
                        topicList.add(0, pendingTopicInfo);
                    }
                } else {
                    topicList.add(pendingTopicInfo);
                }
            }

            // setData replaces the whole list, unlike the appendItems call used for later pages.
            fragment.topicLayout.setData(topicList, false);

            fragment.showResult(true);
        } else {
            fragment.showError(true);
        }

        // Runs after both branches of onSuccess, including non-200 or nonzero resultCode, but not
        // from onFailure.
        ApiErrorReporter.report(response.resultCode, response.sessionStatus);
    }

    @Override
    public void onFailure(int statusCode) {
        fragment.showError(true);
    }
}
