/*
 * Click on the title bar's left side: switches the discover fragment to the subject page and does
 * nothing when that page is already shown.
 */
package com.cynotro.pingo.discover;

import android.view.View;

class SubjectTabClickListener implements View.OnClickListener {

    final DiscoverFragment fragment;

    SubjectTabClickListener(final DiscoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.switchFragment(fragment.squareFragment, fragment.subjectFragment);
    }
}
