/*
 * Row click handler for a praise notice. It opens the praised topic's detail screen by id from the
 * top activity and reports a praise-read event.
 */
package com.cynotro.pingo.msg;

import android.text.TextUtils;
import android.view.View;

import com.cynotro.pingo.analytics.EventReporter;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.homepage.TopicDetailActivity;
import com.cynotro.pingo.model.SocialNotice;

class PraiseTopicClickListener implements View.OnClickListener {
    final PraiseAdapter adapter;
    
    private final SocialNotice item;
    
    PraiseTopicClickListener(PraiseAdapter adapter, SocialNotice item) {
        this.adapter = adapter;
        this.item = item;
    }
    
    @Override
    public void onClick(View v) {
        // A notice without a topic, or with an empty topicId, opens nothing and reports no event.
        if (item.topic != null && !TextUtils.isEmpty(item.topic.topicId)) {
            TopicDetailActivity.startById(BaseActivity.getTopActivity(), item.topic.topicId);
            
            EventReporter.reportMessageReadPraise();
        }
    }
}
