/*
 * Confirm click handler for the sticker dialog: only when a listener is set does it dismiss the
 * dialog and then call the listener's confirm.
 */
package com.cynotro.pingo.topic.post.ui;

import android.view.View;

class StickerDialogConfirmListener implements View.OnClickListener {
    final StickerDialog dialog;

    StickerDialogConfirmListener(StickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.confirmListener != null) {
            dialog.dismiss();
            dialog.confirmListener.onConfirm();
        }
    }
}
