/*
 * Click handler that hides the tips layout, resets it and drops its callback, so a closed tip
 * leaves no pending action behind.
 */
package com.cynotro.pingo.homepage.ui;

import android.view.View;

class TipsCloseListener implements View.OnClickListener {

    final TopicStateTipsLayout layout;

    TipsCloseListener(TopicStateTipsLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        this.layout.setVisibility(View.GONE);
        this.layout.reset();
        this.layout.callback = null;
    }
}
