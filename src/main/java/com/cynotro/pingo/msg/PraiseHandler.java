package com.cynotro.pingo.msg;

import android.os.Handler;
import android.os.Message;

class PraiseHandler extends Handler {

    final PraiseActivity activity;

    PraiseHandler(PraiseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            activity.reloadData();
            break;

        default:
            break;
        }
    }

}
