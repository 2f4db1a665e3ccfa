/*
 * Closes the location prompt from its button and clears the fragment's reference, so the next
 * showLocationDialog call builds a new dialog instead of dismissing one.
 */
package com.cynotro.pingo.discover;

import android.content.DialogInterface;

class LocationDialogListener implements DialogInterface.OnClickListener {
    final SquareFragment fragment;

    LocationDialogListener(SquareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.locationDialog.dismiss();
        fragment.locationDialog = null;
    }
}
