/*
 * On click, tells the panel's close listener first, if one is set, and then hides the panel with
 * setPanelVisible(false).
 */
package com.cynotro.pingo.topic.post.beauty;

import android.view.View;

@SuppressWarnings("all")
class CancelClickListener implements View.OnClickListener {

    final BeautyOrgPanel panel;

    CancelClickListener(BeautyOrgPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        if(this.panel.onCloseListener != null) {
            this.panel.onCloseListener.onClose();
        }

        this.panel.setPanelVisible(false);
    }

}
