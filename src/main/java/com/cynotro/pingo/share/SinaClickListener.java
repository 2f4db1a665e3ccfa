/*
 * Handles the Sina Weibo entry: it closes the dialog with its animation, then calls onClickShare
 * with WEIBO_SINA if a listener is set.
 */
package com.cynotro.pingo.share;

import android.view.View;

class SinaClickListener implements View.OnClickListener
{
    final ShareDialog dialog;

    SinaClickListener(ShareDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        this.dialog.dismiss();
        if (this.dialog.listener != null)
        {
            this.dialog.listener.onClickShare(ShareDialog.ShareDialogListener.ShareChannel.WEIBO_SINA);
        }
    }
}
