/*
 * Click handler that hides its SelectionLayout; the layout sets it on itself, so taps outside the
 * three labels close the panel.
 */
package com.cynotro.pingo.commonview.sexfilter;

import android.view.View;

class HideClickListener implements View.OnClickListener {
    final SelectionLayout layout;

    HideClickListener(SelectionLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.setVisibility(View.GONE); }
}
