/*
 * Selects the subject tab, with animation, when its label is tapped.
 */
package com.cynotro.pingo.search.ui;

import android.view.View;

class SubjectTabClickListener implements View.OnClickListener {
    final SearchTabLayout layout;

    SubjectTabClickListener(SearchTabLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.select(true, true);
    }
}
