/*
 * Empties the Douban search activity's search edit text when the clear view is clicked, reaching
 * that field through the activity it holds.
 */
package com.cynotro.pingo.profile.ui;

import android.view.View;

/**
 * Click listener for clear button
 */
class DoubanSearchClearClickListener implements View.OnClickListener {

    final DoubanSearchActivity activity;

    DoubanSearchClearClickListener(DoubanSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchEdit.setText("");
    }
}
