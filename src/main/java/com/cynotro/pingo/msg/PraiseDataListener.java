package com.cynotro.pingo.msg;

import com.cynotro.pingo.cache.dao.BottleTopicCache;
import com.cynotro.pingo.cache.PraiseMessageHandler.PraiseListener;
import com.cynotro.pingo.model.SocialNotice;

class PraiseDataListener implements PraiseListener {

    final PraiseActivity activity;

    PraiseDataListener(PraiseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPraise(SocialNotice msg) {
        if (msg == null || activity.adapter == null) {
            return;
        }

        msg.topic = BottleTopicCache.getInstance().getTopic(msg.topicId);
        activity.adapter.upsertItem(msg);
    }

}
