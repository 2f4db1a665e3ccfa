/*
 * Click handler that selects Gender.Male in its SelectionLayout, which then hides itself and
 * notifies its listener.
 */
package com.cynotro.pingo.commonview.sexfilter;

import android.view.View;

class MaleClickListener implements View.OnClickListener {
    final SelectionLayout layout;

    MaleClickListener(SelectionLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.select(Gender.Male, true); }
}
