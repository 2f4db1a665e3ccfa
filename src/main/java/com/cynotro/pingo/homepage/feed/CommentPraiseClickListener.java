/*
 * Click handler that praises a topic and refreshes the holder's praise icon and count via
 * LikeAnimator, doing nothing when the adapter marks the topic unavailable.
 */
package com.cynotro.pingo.homepage.feed;

import android.view.View;

import com.cynotro.pingo.model.TopicInfo;

class CommentPraiseClickListener implements View.OnClickListener {
    private final TopicInfo item;
    private final TagGridAdapter.ViewHolder entry;
    final TagGridAdapter owner;

    CommentPraiseClickListener(TagGridAdapter topicAdapter, TopicInfo item, TagGridAdapter.ViewHolder entry) {
        this.owner = topicAdapter;
        this.item = item;
        this.entry = entry;
    }
    @Override
    public void onClick(View v) {
        if ( !owner.isUnavailable(item) ) {
            // The icon and text views come from the holder captured when the listener was built.
            LikeAnimator.applyPraiseWithCount(item, entry.praiseImage, entry.praiseText);
        }
    }
}
