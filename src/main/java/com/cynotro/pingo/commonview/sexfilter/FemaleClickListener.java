/*
 * Click handler that selects Gender.Female in its SelectionLayout, which then hides itself and
 * notifies its listener.
 */
package com.cynotro.pingo.commonview.sexfilter;

import android.view.View;

class FemaleClickListener implements View.OnClickListener {
    final SelectionLayout layout;

    FemaleClickListener(SelectionLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.select(Gender.Female, true); }
}
