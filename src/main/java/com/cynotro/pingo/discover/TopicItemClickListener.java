/*
 * Opens the detail screen for the topic that a square grid cell was bound to. The screen is
 * started from the activity of the fragment that owns the adapter, reached through getFragment.
 */
package com.cynotro.pingo.discover;

import android.view.View;

import com.cynotro.pingo.homepage.TopicDetailActivity;
import com.cynotro.pingo.model.TopicInfo;

class TopicItemClickListener implements View.OnClickListener {
    final SquareFragment.TopicAdapter adapter;
    private final TopicInfo topic;

    TopicItemClickListener(SquareFragment.TopicAdapter adapter, TopicInfo topic) {
        this.adapter = adapter;
        this.topic = topic;
    }

    @Override
    public void onClick(View v) {
        TopicDetailActivity.startById(adapter.getFragment().getActivity(), topic.topicId);
    }
}
