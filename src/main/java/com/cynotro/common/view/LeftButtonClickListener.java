package com.cynotro.common.view;

import android.content.DialogInterface;
import android.view.View;

/**
 * Forwards a click on the dialog's left button to the DialogInterface listener stored in that
 * button's tag, passing the dialog and which value 0.
 */
class LeftButtonClickListener implements View.OnClickListener {
    final JDDialog dialog;

    LeftButtonClickListener(JDDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        DialogInterface.OnClickListener listener = (DialogInterface.OnClickListener) dialog.leftButton.getTag();
        listener.onClick(dialog, 0);
    }
}
