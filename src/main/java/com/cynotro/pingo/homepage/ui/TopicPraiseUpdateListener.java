/*
 * User-event listener that copies the new praise count from a topic event into the matching praise
 * layout and redraws it.
 */
package com.cynotro.pingo.homepage.ui;

import com.cynotro.pingo.notify.UserChangeNotifier;
import com.cynotro.pingo.model.TopicInfo;

class TopicPraiseUpdateListener implements UserChangeNotifier.UserChangeListener {

    final TopicPraiseLayout layout;

    TopicPraiseUpdateListener(TopicPraiseLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onUserEvent(int eventAction, TopicInfo topicInfo, boolean isMine) {
        // Events for other topics change nothing, nor does any event before the layout has a
        // topic; eventAction and isMine are not read.
        if (this.layout.topicId != null && this.layout.topicId.equals(topicInfo.topicId)) {
            this.layout.praiseCount = topicInfo.praiseCount;
            this.layout.updateView();
        }
    }
}
