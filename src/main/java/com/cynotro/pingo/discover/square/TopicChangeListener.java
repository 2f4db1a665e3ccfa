/*
 * Keeps a fragment's list in step with topic changes announced by UserChangeNotifier: for event
 * codes 0 and 3, the adapter replaces the item that has the same topic id.
 */
package com.cynotro.pingo.discover.square;

import com.cynotro.pingo.model.TopicInfo;
import com.cynotro.pingo.notify.UserChangeNotifier;

class TopicChangeListener implements UserChangeNotifier.UserChangeListener {
    final SquareTopicFragment fragment;
    TopicChangeListener(SquareTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUserEvent(int i, TopicInfo topicInfo, boolean local) {
        if (i == 0 || i == 3) {
            fragment.adapter.updateItem(topicInfo);
        }
    }
}
