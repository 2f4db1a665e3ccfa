/*
 * Receives a feed page for one FeedManager.PageLoader. A reply counts as a success only with HTTP
 * 200 and resultCode 0. In that case the loader's hasMore and cursor are updated, and only image
 * and video topics are passed to onPageLoaded. Any other reply, and any transport failure, goes to
 * notifyListener.
 */
package com.cynotro.pingo.homepage.feed;

import com.cynotro.pingo.api.base.BaseRequest;
import com.cynotro.pingo.api.base.ResponseListener;
import com.cynotro.pingo.api.error.ApiErrorReporter;
import com.cynotro.pingo.request.topic.OnlineBottleTopicRequest;
import com.cynotro.pingo.model.TopicInfo;

import java.util.ArrayList;
import java.util.List;

class PageLoadCallback implements ResponseListener<OnlineBottleTopicRequest.OnlineBottleTopicResponse> {

    private final FeedManager.PageLoader loader;

    PageLoadCallback(FeedManager.PageLoader pageLoader) {
        this.loader = pageLoader;
    }

    @Override
    public void onSuccess(int responseCode, BaseRequest.BaseResponse<OnlineBottleTopicRequest.OnlineBottleTopicResponse> response) {
        if (responseCode == 200 && response.resultCode == 0) {
            // Locking on the shared FeedManager.TAG string serializes the cursor updates and list
            // appends made by the callbacks of both loaders.
            synchronized (FeedManager.TAG) {
                loader.hasMore = response.data.isEnd != 0;
                loader.cursor = response.data.sortValue;
                final List<TopicInfo> list = new ArrayList<TopicInfo>();
                // The cursor has already moved past the whole page, so filtered-out topics are
                // skipped rather than fetched again; for example, 50 topics of which 45 are image
                // or video yield a 45-item list.
                for (TopicInfo topic : response.data.topics) {
                    if (topic.type == TopicInfo.TYPE_IMAGE || topic.type == TopicInfo.TYPE_VIDEO)
                        list.add(topic);
                }
                loader.feedManager.onPageLoaded(loader.fromLatest, list);
            }
        } else {
            loader.feedManager.notifyListener(loader.fromLatest);
        }
        // Runs on every onSuccess, including non-zero result codes, but not on onFailure.
        ApiErrorReporter.report(response.resultCode, response.sessionStatus);
    }

    @Override
    public void onFailure(int errorCode) {
        loader.feedManager.notifyListener(loader.fromLatest);
    }
}
