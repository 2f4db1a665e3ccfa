package com.cynotro.pingo.msg;

import com.cynotro.pingo.notify2.NotifyManager.NotifyListener;
import com.cynotro.pingo.notify2.NotifyManager.NotifyListener.NotifyType;

class MsgEventListener implements NotifyListener {

    final MsgNotifyView host;
    
    MsgEventListener(MsgNotifyView host) {
        this.host = host;
    }
    
    @Override
    public void onChanged(NotifyType type) {
        if (type == NotifyType.TYPE_MSG_PRAISE || type == NotifyType.TYPE_MSG_NEW_FANS
                || type == NotifyType.TYPE_MSG_SYSTEM_NOTIFY
                || type == NotifyType.TYPE_MSG_COMMENT) {
            host.refreshRedDots();
        }
    }

}
