package com.cynotro.pingo.msg;

import android.view.View;

class PraiseClearClickListener implements View.OnClickListener {

    final PraiseActivity activity;

    PraiseClearClickListener(PraiseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showClearDialog();
    }

}
