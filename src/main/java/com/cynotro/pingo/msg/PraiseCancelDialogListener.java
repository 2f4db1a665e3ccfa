package com.cynotro.pingo.msg;

import android.content.DialogInterface;

class PraiseCancelDialogListener implements DialogInterface.OnClickListener {

    final PraiseActivity activity;

    PraiseCancelDialogListener(PraiseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.clearDialog.dismiss();
        activity.clearDialog = null;
    }

}
