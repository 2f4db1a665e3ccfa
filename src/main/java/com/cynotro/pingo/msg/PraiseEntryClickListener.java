/*
 * Opens the praise screen from the praise row after clearing the praise notification state to
 * NONE, then reports the click to analytics.
 */
package com.cynotro.pingo.msg;

import android.view.View;

import com.cynotro.pingo.analytics.EventReporter;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.notify2.NotifyManager;

class PraiseEntryClickListener implements View.OnClickListener {

    final MsgNotifyView notifyView;

    PraiseEntryClickListener(MsgNotifyView msgNotifyView1) {
        this.notifyView = msgNotifyView1;
    }

    @Override
    public void onClick(View view) {
        // Unlike the fans listener, the state is cleared before the screen is started.
        NotifyManager.getInstance().updateState(NotifyManager.NotifyListener.NotifyType.TYPE_MSG_PRAISE, NotifyManager.NotifyState.NONE);
        PraiseActivity.start(BaseActivity.getTopActivity());
        EventReporter.onEventMessageClick("praise");
    }
}
