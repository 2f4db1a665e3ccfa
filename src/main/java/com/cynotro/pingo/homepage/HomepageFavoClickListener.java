/*
 * Title-bar right-side click handler that switches the homepage from the selection page to the
 * favorites page.
 */
package com.cynotro.pingo.homepage;

import android.view.View;

class HomepageFavoClickListener implements View.OnClickListener {

    final HomepageFragment fragment;

    HomepageFavoClickListener(final HomepageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // switchFragment returns early when favorites is already the current page.
        fragment.switchFragment(fragment.selectionFragment, fragment.favoFragment);
    }
}
