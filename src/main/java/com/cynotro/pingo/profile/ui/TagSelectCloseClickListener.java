/*
 * Close button handler that calls handleFinish(false) on the tag selection activity; the open
 * button passes true instead.
 */
package com.cynotro.pingo.profile.ui;

import android.view.View;

class TagSelectCloseClickListener implements View.OnClickListener {

    final TagSelectActivity activity;

    TagSelectCloseClickListener(TagSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.handleFinish(false);
    }
}
