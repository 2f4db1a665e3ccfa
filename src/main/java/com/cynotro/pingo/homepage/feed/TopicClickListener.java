/*
 * Click handler that opens the detail screen for a topic from the topmost activity, unless the
 * adapter reports the topic unavailable.
 */
package com.cynotro.pingo.homepage.feed;

import android.view.View;

import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.homepage.TopicDetailActivity;
import com.cynotro.pingo.model.TopicInfo;

class TopicClickListener implements View.OnClickListener {
    private final TopicInfo topic;
    final TagGridAdapter owner;

    TopicClickListener(TagGridAdapter topicAdapter, TopicInfo topic) {
        this.owner = topicAdapter;
        this.topic = topic;
    }
    @Override
    public void onClick(View v) {
        if ( !owner.isUnavailable(topic) ) {
            // startComment receives the whole topic object rather than an id.
            TopicDetailActivity.startComment(BaseActivity.getTopActivity(), topic);
        }
    }
}
