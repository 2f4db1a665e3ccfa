/*
 * Broadcasts the given topic to any receiver registered for the beauty-share action, sending it
 * through whichever activity is on top when the runnable runs.
 */
package com.cynotro.pingo.topic.post.ui;

import android.content.Intent;

import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.model.TopicInfo;

class BeautyShareBroadcastRunnable implements Runnable {
    private final TopicInfo topicInfo;

    BeautyShareBroadcastRunnable(TopicInfo topicInfo) {
        this.topicInfo = topicInfo;
    }

    @Override
    public void run() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.pingo.BEAUTY_SHARE");
        intent.putExtra("key_topic_info", this.topicInfo);
        BaseActivity.getTopActivity().sendBroadcast(intent);
    }
}
