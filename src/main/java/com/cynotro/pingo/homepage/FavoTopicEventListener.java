/*
 * Applies MessageNotifier events to the favorites page. Events for a null topic or one with
 * isDiscard set are dropped. Event 0 may add the topic to the list, event 1 marks the state tips
 * as Success and redraws the list, and event 2 marks them as Fail and shows the topic in the tips
 * layout.
 */
package com.cynotro.pingo.homepage;

import android.view.View;

import com.cynotro.pingo.homepage.ui.TopicStateTipsLayout;
import com.cynotro.pingo.model.TopicInfo;
import com.cynotro.pingo.notify.MessageNotifier;

class FavoTopicEventListener implements MessageNotifier.MessageListener {

    final FavoTopicFragment fragment;

    FavoTopicEventListener(final FavoTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMessageEvent(int event, String message, TopicInfo topicInfo) {

        // Null or discarded topics are ignored for every event code.
        if (topicInfo == null
                || topicInfo.isDiscard != 0)
            return;

        switch (event) {
            case 0: {
                // Only topics with heat exactly 1 are inserted; other heat values are dropped.
                if (topicInfo.heat == 1) {
                    if (null != fragment.topicLayout) {
                        fragment.topicLayout.addItem(topicInfo);

                        // Hides the empty, error or loading view so the newly added item is
                        // visible.
                        if (fragment.exceptionLayout.getVisibility() == View.VISIBLE) {
                            fragment.exceptionLayout.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            }
            case 1: {
                // The state tips are updated even when topicLayout is null; only the list refresh
                // is guarded.
                fragment.stateTipsLayout.setState(TopicStateTipsLayout.State.Success);

                if (null != fragment.topicLayout) {
                    fragment.topicLayout.notifyDataChanged();
                }

                break;
            }
            case 2: {
                fragment.stateTipsLayout.setState(TopicStateTipsLayout.State.Fail);

                // On failure the tips layout also receives the topic so that it can display it.
                fragment.stateTipsLayout.showTopic(topicInfo);
                break;
            }
        }
    }
}
