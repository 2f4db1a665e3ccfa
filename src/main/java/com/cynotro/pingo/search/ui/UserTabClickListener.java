/*
 * Selects the user tab, with animation, when its label is tapped.
 */
package com.cynotro.pingo.search.ui;

import android.view.View;

class UserTabClickListener implements View.OnClickListener {
    final SearchTabLayout layout;

    UserTabClickListener(SearchTabLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.select(false, true);
    }
}
