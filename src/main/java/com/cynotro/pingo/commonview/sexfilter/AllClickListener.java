/*
 * Click handler that selects Gender.All in its SelectionLayout, which then hides itself and
 * notifies its listener.
 */
package com.cynotro.pingo.commonview.sexfilter;

import android.view.View;

class AllClickListener implements View.OnClickListener {
    final SelectionLayout layout;

    AllClickListener(SelectionLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.select(Gender.All, true); }
}
