/*
 * Handles taps on the dialog's background: it animates the dialog closed, then reports onShareFail
 * to the listener when one is set.
 */
package com.cynotro.pingo.share;

import android.view.View;

class CloseClickListener implements View.OnClickListener
{

    final ShareDialog dialog;

    CloseClickListener(ShareDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        this.dialog.dismiss();
        if (this.dialog.listener != null)
        {
            dialog.listener.onShareFail();
        }
    }
}
