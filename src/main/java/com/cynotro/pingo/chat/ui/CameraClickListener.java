package com.cynotro.pingo.chat.ui;

import android.view.View;

/**
 * Passes a tap on ChatMoreLayout's camera item to its MoreActionListener.
 */
class CameraClickListener implements View.OnClickListener {
    final ChatMoreLayout layout;

    CameraClickListener(ChatMoreLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        if (layout.listener != null) {
            layout.listener.onCameraClick();
        }
    }
}
