/*
 * Starts a fresh nearby search on the fragment each time the bound view is tapped.
 */
package com.cynotro.pingo.near;

import android.view.View;

class ThroughClickListener implements View.OnClickListener {
    final NearFragment2 fragment;

    ThroughClickListener(NearFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.loadNearUsers();
    }
}
