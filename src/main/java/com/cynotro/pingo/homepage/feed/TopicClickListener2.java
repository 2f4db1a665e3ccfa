package com.cynotro.pingo.homepage.feed;

import android.view.View;

import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.homepage.TopicDetailActivity;
import com.cynotro.pingo.model.TopicInfo;

/**
 * Click listener for a card's cover that opens the topic detail screen from the top activity, but
 * only for topics the adapter considers available.
 */
class TopicClickListener2 implements View.OnClickListener {
    final TagGridAdapter adapter;
    private final TopicInfo topic;
    TopicClickListener2(TagGridAdapter adapter, TopicInfo topic) {
        this.adapter = adapter;
        this.topic = topic;
    }

    @Override
    public void onClick(View view) {
        // Drafts with a local id, topics not sent successfully, and topics without an id are
        // ignored here, so the click does nothing.
        if (adapter.isUnavailable(topic)) {
            return;
        }
        TopicDetailActivity.start(BaseActivity.getTopActivity(), topic);
    }
}
