/*
 * Toggles the activity's gender selection panel: opening it first marks the filter of the page
 * currently shown, and closing it just hides it.
 */
package com.cynotro.pingo.discover.square;

import android.view.View;

import com.cynotro.pingo.commonview.sexfilter.Gender;

class HotUserFilterToggleListener implements View.OnClickListener {
    final HotUserActivity activity;
    HotUserFilterToggleListener(HotUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Before showing, sync the panel with the visible page's fragment, since each page keeps
        // its own filter.
        if (activity.sexSelection.getVisibility() != View.VISIBLE) {
            Gender sexFilter = activity.fragments[activity.viewPager
                    .getCurrentItem()].getSexFilter();
            activity.sexSelection.select(sexFilter, false);
            activity.sexSelection.setVisibility(View.VISIBLE);
        } else {
            activity.sexSelection.setVisibility(View.GONE);
        }
    }
}
