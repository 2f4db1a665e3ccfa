package com.cynotro.pingo.msg;

import android.os.Handler;
import android.os.Message;

class CommentHandler extends Handler {

    final CommentActivity activity;

    CommentHandler(CommentActivity activity) {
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
