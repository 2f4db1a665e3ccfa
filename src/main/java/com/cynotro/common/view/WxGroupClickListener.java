package com.cynotro.common.view;

import android.view.View;

/**
 * WeChat Moments button handler: closes the share sheet, then posts the share data to Moments.
 */
class WxGroupClickListener implements View.OnClickListener {
    final ShareDialog dialog;

    WxGroupClickListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        dialog.shareToWeixinCircle();
    }
}
