package com.cynotro.common.view;

import android.view.View;

/**
 * WeChat friends button handler: closes the share sheet, then posts the share data to a WeChat
 * chat.
 */
class WxFriendsClickListener implements View.OnClickListener {

    final ShareDialog dialog;

    WxFriendsClickListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        dialog.shareToWeixin();
    }
}
