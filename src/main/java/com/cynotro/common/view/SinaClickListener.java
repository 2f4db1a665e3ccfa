package com.cynotro.common.view;

import android.view.View;

/**
 * Sina button handler: closes the share sheet, then runs the Weibo share, which may start OAuth
 * first.
 */
class SinaClickListener implements View.OnClickListener {
    final ShareDialog dialog;

    SinaClickListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        dialog.shareToSina();
    }
}
