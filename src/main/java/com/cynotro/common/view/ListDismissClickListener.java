package com.cynotro.common.view;

import android.content.DialogInterface;

/**
 * Dialog click listener that dismisses the DialogInterface passed to onClick, whatever the which
 * index is.
 */
class ListDismissClickListener implements DialogInterface.OnClickListener {
    final JDListDialog dialog;
    
    ListDismissClickListener(JDListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
