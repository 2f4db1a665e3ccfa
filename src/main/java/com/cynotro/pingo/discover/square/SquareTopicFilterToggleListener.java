/*
 * Shows or hides the activity's gender selection panel; showing it first marks the topic
 * fragment's current filter, so the panel reflects what the list is filtered by.
 */
package com.cynotro.pingo.discover.square;

import android.view.View;

import com.cynotro.pingo.commonview.sexfilter.Gender;

class SquareTopicFilterToggleListener implements View.OnClickListener {
    final SquareTopicActivity activity;
    SquareTopicFilterToggleListener(SquareTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.sexSelection.getVisibility() != View.VISIBLE) {
            // With no fragment yet, the panel opens with whatever it last had selected.
            if (activity.topicFragment != null) {
                Gender sexFilter = activity.topicFragment.getSexFilter();
                activity.sexSelection.select(sexFilter, false);
            }
            activity.sexSelection.setVisibility(View.VISIBLE);
        } else {
            activity.sexSelection.setVisibility(View.GONE);
        }
    }
}
