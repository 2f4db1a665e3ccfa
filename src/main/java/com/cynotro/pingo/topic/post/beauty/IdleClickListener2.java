/*
 * Click handler with an empty onClick, so a click on the view it is set on triggers no action.
 */
package com.cynotro.pingo.topic.post.beauty;

import android.view.View;

@SuppressWarnings("all")
class IdleClickListener2 implements View.OnClickListener {

    final BeautyOrgPanel panel;

    IdleClickListener2(BeautyOrgPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        // do nothing
    }

}
