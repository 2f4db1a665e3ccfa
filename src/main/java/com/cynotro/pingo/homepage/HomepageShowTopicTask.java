/*
 * Delayed task posted by HomepageFragment.showSentTopic that passes a sent topic to the favorites
 * page.
 */
package com.cynotro.pingo.homepage;

import com.cynotro.pingo.model.TopicInfo;

class HomepageShowTopicTask implements Runnable {

    final HomepageFragment fragment;

    private final TopicInfo topicInfo;

    HomepageShowTopicTask(final HomepageFragment fragment, TopicInfo topicInfo) {
        this.fragment = fragment;
        this.topicInfo = topicInfo;
    }

    @Override
    public void run() {
        // favoFragment is read when the task runs, 500 ms after posting, not when it is created.
        this.fragment.favoFragment.showSentTopic(this.topicInfo);
    }
}
