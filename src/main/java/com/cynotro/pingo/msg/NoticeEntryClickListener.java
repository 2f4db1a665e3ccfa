package com.cynotro.pingo.msg;

import android.view.View;

import com.cynotro.pingo.analytics.EventReporter;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.notify2.NotifyManager;
import com.cynotro.pingo.setting.NoticeActivity;

class NoticeEntryClickListener implements View.OnClickListener {

    final MsgNotifyView host;

    NoticeEntryClickListener(MsgNotifyView host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // open notice activity
        NoticeActivity.start(BaseActivity.getTopActivity());

        // remove unread state
        NotifyManager.getInstance().updateState(NotifyManager.NotifyListener.NotifyType.TYPE_MSG_SYSTEM_NOTIFY, NotifyManager.NotifyState.NONE);
        EventReporter.onEventMessageClick("notice");
    }

}
