package com.cynotro.pingo.msg;

import android.content.DialogInterface;

import com.cynotro.pingo.cache.dao.UserPraiseDao;

class PraiseConfirmDialogListener implements DialogInterface.OnClickListener {

    final PraiseActivity activity;

    PraiseConfirmDialogListener(PraiseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.clearDialog.dismiss();
        activity.clearDialog = null;
        activity.adapter.clear();
        UserPraiseDao.getInstance().hasAnyPraise();
    }

}
