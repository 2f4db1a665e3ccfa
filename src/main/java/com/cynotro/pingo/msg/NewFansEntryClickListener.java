/*
 * Opens the new-fans screen from the fans row, clears that type's notification state to NONE, and
 * reports the click to analytics.
 */
package com.cynotro.pingo.msg;

import android.view.View;

import com.cynotro.pingo.analytics.EventReporter;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.notify2.NotifyManager;

class NewFansEntryClickListener implements View.OnClickListener {

    final MsgNotifyView notifyView;

    NewFansEntryClickListener(MsgNotifyView msgNotifyView) {
        this.notifyView = msgNotifyView;
    }

    @Override
    public void onClick(View view) {
        // The screen is started from whichever activity is on top, and the state is cleared
        // afterwards.
        NewFansActivity.start(BaseActivity.getTopActivity());
        NotifyManager.getInstance().updateState(NotifyManager.NotifyListener.NotifyType.TYPE_MSG_NEW_FANS, NotifyManager.NotifyState.NONE);
        EventReporter.onEventMessageClick("new_fans");
    }
}
