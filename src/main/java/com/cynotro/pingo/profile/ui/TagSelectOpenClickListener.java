/*
 * Open button handler that calls handleFinish(true) on the tag selection activity, the counterpart
 * of the close handler's false.
 */
package com.cynotro.pingo.profile.ui;

import android.view.View;

class TagSelectOpenClickListener implements View.OnClickListener {

    final TagSelectActivity activity;

    TagSelectOpenClickListener(TagSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.handleFinish(true);
    }
}
