package com.cynotro.pingo.msg;

import android.os.Message;

class PraiseRefreshListener implements PraiseAdapter.LoadMoreListener {

    final PraiseActivity activity;

    PraiseRefreshListener(PraiseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        if (!activity.handler.hasMessages(1)) {
            Message msg = activity.handler.obtainMessage();
            msg.what = 1;
            activity.handler.sendMessageDelayed(msg, 100);
        }
    }

}
