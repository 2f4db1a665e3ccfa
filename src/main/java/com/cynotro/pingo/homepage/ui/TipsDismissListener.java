/*
 * Click handler that hides the tips layout and clears its callback but, unlike the close handler,
 * does not reset the layout's state.
 */
package com.cynotro.pingo.homepage.ui;

import android.view.View;

class TipsDismissListener implements View.OnClickListener {

    final TopicStateTipsLayout layout;

    TipsDismissListener(TopicStateTipsLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        this.layout.setVisibility(View.GONE);
        this.layout.callback = null;
    }
}
