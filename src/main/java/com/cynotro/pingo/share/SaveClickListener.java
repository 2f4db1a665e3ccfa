/*
 * Handles the save-picture entry: it closes the dialog with its animation, then calls onClickSave
 * on the listener if one is set.
 */
package com.cynotro.pingo.share;

import android.view.View;

class SaveClickListener implements View.OnClickListener
{
    final ShareDialog dialog;

    SaveClickListener(ShareDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        this.dialog.dismiss();
        if (this.dialog.listener != null)
        {
            this.dialog.listener.onClickSave();
        }
    }
}
