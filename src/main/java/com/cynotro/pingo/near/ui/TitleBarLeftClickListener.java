/*
 * Switches the title bar to its left side through setSide when the left title tab is clicked.
 */
package com.cynotro.pingo.near.ui;

import android.view.View;

class TitleBarLeftClickListener implements View.OnClickListener {

    final TitleBarNear titleBar;

    TitleBarLeftClickListener(TitleBarNear titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public void onClick(View v) {

        titleBar.setSide(TitleBarNear.TitleBarSide.Left);
    }
}
