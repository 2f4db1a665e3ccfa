/*
 * Handles a tap on a cell's praise button: when ShareImageUtils.praise accepts the topic, the
 * heart is marked selected and bounced, and HOT cells refresh the shown count from the topic's
 * praiseCount.
 */
package com.cynotro.pingo.discover.square;

import android.view.View;

import com.cynotro.pingo.homepage.feed.LikeAnimator;
import com.cynotro.pingo.homepage.feed.ShareImageUtils;

class TopicItemPraiseListener implements View.OnClickListener {
    final SquareTopicItemView itemView;
    TopicItemPraiseListener(SquareTopicItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        // When praise returns false, the cell is left unchanged.
        if (ShareImageUtils.praise(itemView.topic)) {
            itemView.praiseImage.setSelected(true);
            LikeAnimator.bounceView(itemView.praiseImage);
            if (itemView.topicType == SquareTopicType.HOT) {
                itemView.praiseText.setText(String.valueOf(itemView.topic.praiseCount));
            }
        }
    }
}
