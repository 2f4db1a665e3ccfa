/*
 * Cache listener that refreshes a praise layout when the cached notice list changes for that
 * layout's topic.
 */
package com.cynotro.pingo.homepage.ui;

import com.cynotro.pingo.homepage.feed.PostListCache;
import com.cynotro.pingo.model.SocialNotice;

import java.util.ArrayList;

class TopicPraiseRemoveListener implements PostListCache.CacheListener {

    final TopicPraiseLayout layout;

    TopicPraiseRemoveListener(TopicPraiseLayout layout){
        this.layout = layout;
    }

    @Override
    public void onListChanged(String topicId, ArrayList<SocialNotice> list) {
        // Changes for other topics are ignored, as are all changes before the layout has a topic
        // id; the list itself is not read, since refresh rebuilds from the layout.
        if (this.layout.topicId != null && this.layout.topicId.equals(topicId)) {
            this.layout.refresh();
        }
    }
}
