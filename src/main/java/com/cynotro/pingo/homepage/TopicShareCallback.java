/*
 * Reports a share event with the topic's type name and id when a share of the detail screen's
 * topic succeeds; failed shares report nothing.
 */
package com.cynotro.pingo.homepage;

import com.cynotro.common.share.ShareEvents;
import com.cynotro.pingo.analytics.EventReporter;
import com.cynotro.pingo.json.TopicJson;

class TopicShareCallback implements ShareEvents.ShareCallback {

    final TopicDetailActivity activity;

    TopicShareCallback(TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShareSuccess() {
        // topicInfo is read when the callback fires, not when the share started.
        EventReporter.reportTopicShare(TopicJson.typeName(activity.topicInfo), activity.topicInfo.topicId);
    }

    @Override
    public void onShareFail() {
        // Nothing to do
    }
}
