/*
 * Click handler for the clear button. It calls showClearDialog, which opens the dialog or closes
 * it if it is showing.
 */
package com.cynotro.pingo.msg;

import android.view.View;

class MessageClearClickListener implements View.OnClickListener {
    final MessageIndexView view;

    MessageClearClickListener(MessageIndexView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.showClearDialog();
    }
}
