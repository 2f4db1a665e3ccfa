package com.cynotro.common.view;

import android.view.View;

/**
 * Attached to the share sheet's root view: a tap there closes the dialog and reports onShareFail
 * to the listener, when one is set.
 */
class ShareCancelClickListener implements View.OnClickListener {
    final ShareDialog dialog;

    ShareCancelClickListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (dialog.shareListener != null) {
            dialog.shareListener.onShareFail();
        }
    }
}
