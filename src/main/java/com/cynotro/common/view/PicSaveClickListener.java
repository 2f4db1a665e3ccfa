package com.cynotro.common.view;

import android.view.View;

/**
 * Click handler for ShareDialog's picture-save button: it closes the dialog, then runs shareToSms.
 */
class PicSaveClickListener implements View.OnClickListener {
    final ShareDialog dialog;

    PicSaveClickListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        dialog.shareToSms();
    }
}
