package com.cynotro.pingo.msg;

import android.view.View;

class NewFansBackClickListener implements View.OnClickListener {

    final NewFansActivity activity;

    NewFansBackClickListener(NewFansActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.closePage();
    }
    
}
