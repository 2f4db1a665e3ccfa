package com.cynotro.pingo.msg;

import android.view.View;

class PraiseBackClickListener implements View.OnClickListener {

    final PraiseActivity activity;

    PraiseBackClickListener(PraiseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
