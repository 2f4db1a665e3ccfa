/*
 * Handles the WeChat friends entry: it closes the dialog with its animation, then calls
 * onClickShare with WEIXIN_FRIEND if a listener is set.
 */
package com.cynotro.pingo.share;

import android.view.View;

class WeixinFriendClickListener implements View.OnClickListener
{
    final ShareDialog dialog;

    WeixinFriendClickListener(ShareDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) 
    {
        this.dialog.dismiss();
        if (this.dialog.listener != null)
        {
            this.dialog.listener.onClickShare(ShareDialog.ShareDialogListener.ShareChannel.WEIXIN_FRIEND);
        }
    }
}
