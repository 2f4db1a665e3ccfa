package com.cynotro.pingo.msg;

import android.view.View;

import com.cynotro.pingo.analytics.EventReporter;
import com.cynotro.pingo.frame.BaseActivity;
import com.cynotro.pingo.notify2.NotifyManager;

class CommentEntryClickListener implements View.OnClickListener {

    final MsgNotifyView host;

    CommentEntryClickListener(MsgNotifyView host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        CommentActivity.start(BaseActivity.getTopActivity());
        EventReporter.onEventMessageClick("comment");
        
        // 将未读消息置为不可读
        NotifyManager.getInstance().updateState(NotifyManager.NotifyListener.NotifyType.TYPE_MSG_COMMENT, NotifyManager.NotifyState.NONE);
    }

}
