/*
 * Closes the share dialog with its exit animation and sends no callback to the dialog's listener.
 */
package com.cynotro.pingo.share;

import android.view.View;

class CancelClickListener implements View.OnClickListener
{

    final ShareDialog dialog;

    CancelClickListener(ShareDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        this.dialog.dismiss();
    }
}
