/*
 * Resets the adapter's dialog state when the options dialog closes. Clearing actionDialog lets
 * showActionDialog build a new dialog on the next click, and clearing selectedItem drops the item
 * that was chosen.
 */
package com.cynotro.pingo.profile.ui;

import android.content.DialogInterface;

/**
 * Dismiss action for options
 */
class FavoDismissListener implements DialogInterface.OnDismissListener {

    final TagGridAdapter adapter;

    FavoDismissListener(TagGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        adapter.selectedItem = null;
        adapter.actionDialog = null;
    }
}
