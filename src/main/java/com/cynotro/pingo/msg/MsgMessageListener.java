/*
 * Reacts to NotifyManager changes for the message home screen by redrawing the matching tab's red
 * dot. For the notify tab it also resets the visible state when that page is current and the
 * fragment is visible.
 */
package com.cynotro.pingo.msg;

import com.cynotro.pingo.notify2.NotifyManager;
import com.cynotro.pingo.notify2.NotifyManager.NotifyListener.NotifyType;
import com.cynotro.pingo.notify2.NotifyManager.NotifyState;

class MsgMessageListener implements NotifyManager.NotifyListener {

    final MsgIndexFragment fragment;

    MsgMessageListener(MsgIndexFragment msgIndexFragment) {
        this.fragment = msgIndexFragment;
    }

    @Override
    public void onChanged(NotifyType eventType) {
        if (eventType == NotifyType.TYPE_MSG_TAB_CHAT) {
            fragment.adapter.bindTabView(null, MsgIndexFragment.TAB_CHAT);
        } else if (eventType == NotifyType.TYPE_MSG_TAB_NOTIFY) {
            fragment.adapter.bindTabView(null, MsgIndexFragment.TAB_NOTIFY);
            // The page must be current and the fragment visible; otherwise the state stays set and
            // the dot can remain.
            if (fragment.viewPager.getCurrentItem() == MsgIndexFragment.TAB_NOTIFY && fragment.userVisible) {
                NotifyManager.getInstance().updateState(NotifyType.TYPE_MSG_TAB_NOTIFY_VISIBLE, NotifyState.NONE);
            }
        }
    }
}
