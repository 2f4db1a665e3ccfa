/*
 * Handles the report entry: it closes the dialog with its animation, then calls onClickReport on
 * the listener if one is set.
 */
package com.cynotro.pingo.share;

import android.view.View;

class ReportClickListener implements View.OnClickListener
{
    final ShareDialog dialog;

    ReportClickListener(ShareDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        this.dialog.dismiss();
        
        if (this.dialog.listener != null) {
            this.dialog.listener.onClickReport();
        }
    }
}
