package com.cynotro.pingo.discover;

import android.view.View;

class SquareTabClickListener implements View.OnClickListener {

    final DiscoverFragment fragment;

    SquareTabClickListener(final DiscoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The first click adds the square page, which starts its first loads.
        fragment.switchFragment(fragment.subjectFragment, fragment.squareFragment);
    }
}
