/*
 * Switches the title bar to its right side through setSide when the right title tab is clicked.
 */
package com.cynotro.pingo.near.ui;

import android.view.View;

class TitleBarRightClickListener implements View.OnClickListener {

    final TitleBarNear titleBar;

    TitleBarRightClickListener(TitleBarNear titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public void onClick(View v) {

        titleBar.setSide(TitleBarNear.TitleBarSide.Right);
    }
}
