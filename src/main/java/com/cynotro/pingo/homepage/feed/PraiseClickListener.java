/*
 * Click handler that praises a topic and refreshes the holder's praise icon and count, skipped
 * when the adapter reports the topic unavailable.
 */
package com.cynotro.pingo.homepage.feed;

import android.view.View;

import com.cynotro.pingo.model.TopicInfo;

class PraiseClickListener implements View.OnClickListener {
    private final TopicInfo item;
    private final TagGridAdapter.ViewHolder entry;
    final TagGridAdapter owner;

    PraiseClickListener(TagGridAdapter topicAdapter, TopicInfo item, TagGridAdapter.ViewHolder entry) {
        this.owner = topicAdapter;
        this.item = item;
        this.entry = entry;
    }
    @Override
    public void onClick(View v) {
        if ( !owner.isUnavailable(item) ) {
            // A null praiseText only skips the count refresh inside LikeAnimator.
            LikeAnimator.applyPraiseWithCount(item, entry.praiseImage, entry.praiseText);
        }
    }
}
