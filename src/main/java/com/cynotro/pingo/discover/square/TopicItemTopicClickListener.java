/*
 * Opens the topic detail screen from the topmost activity when a cell's topic area is tapped, then
 * reports a click event for the HOT, NEW or NEAR list; SUBJECT cells report nothing.
 */
package com.cynotro.pingo.discover.square;

import android.view.View;

import com.cynotro.pingo.analytics.EventReporter;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.homepage.TopicDetailActivity;

class TopicItemTopicClickListener implements View.OnClickListener {
    final SquareTopicItemView itemView;

    TopicItemTopicClickListener(SquareTopicItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        TopicDetailActivity.start(BaseActivity.getTopActivity(), itemView.topic);
        switch (itemView.topicType) {
            //热门
            case HOT:
                EventReporter.reportSquareHotTopicClick();
                break;

            case NEW:
                EventReporter.reportSquareNewTopicClick();
                break;

            case NEAR:
                EventReporter.reportSquareNearbyTopicClick();
                break;
            // SUBJECT cells end up here, with no event.
            default:
                break;
        }
    }
}
