package com.cynotro.pingo.msg;

import com.cynotro.pingo.notify2.NotifyManager;
import com.cynotro.pingo.notify2.NotifyManager.NotifyListener;
import com.cynotro.pingo.notify2.NotifyManager.NotifyListener.NotifyType;
import com.cynotro.pingo.notify2.NotifyManager.NotifyState;

class NewFansEventListener implements NotifyListener {

    final NewFansActivity activity;

    NewFansEventListener(NewFansActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(NotifyType type) {
        if (type == NotifyType.TYPE_MSG_NEW_FANS) {
            NotifyManager.getInstance().updateState(NotifyType.TYPE_MSG_NEW_FANS, NotifyState.NONE);
        }
    }
    
}
