/*
 * Handles the delete entry: it closes the dialog with its animation, then calls onClickDel on the
 * listener if one is set.
 */
package com.cynotro.pingo.share;

import android.view.View;

class DeleteClickListener implements View.OnClickListener
{

    final ShareDialog dialog;

    DeleteClickListener(ShareDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        this.dialog.dismiss();
        if (this.dialog.listener != null)
        {
            dialog.listener.onClickDel();
        }
    }
}
