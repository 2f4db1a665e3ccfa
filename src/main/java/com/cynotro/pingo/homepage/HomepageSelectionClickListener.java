/*
 * Title-bar left-side click handler that switches the homepage from the favorites page back to the
 * selection page.
 */
package com.cynotro.pingo.homepage;

import android.view.View;

class HomepageSelectionClickListener implements View.OnClickListener {

    final HomepageFragment fragment;

    HomepageSelectionClickListener(final HomepageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The early return in switchFragment makes this a no-op while selection is already the
        // current page.
        fragment.switchFragment(fragment.favoFragment, fragment.selectionFragment);
    }
}
