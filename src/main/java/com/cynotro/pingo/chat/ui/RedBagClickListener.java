package com.cynotro.pingo.chat.ui;

import android.view.View;

/**
 * Passes a tap on ChatMoreLayout's red packet item to its MoreActionListener.
 */
class RedBagClickListener implements View.OnClickListener {
    final ChatMoreLayout layout;

    RedBagClickListener(ChatMoreLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        if (layout.listener != null) {
            layout.listener.onRedBagClick();
        }
    }
}
