/*
 * Click handler that asks the activity's topic fragment, when one exists, to finish refreshing,
 * which scrolls its waterfall back to the top.
 */
package com.cynotro.pingo.discover.square;

import android.view.View;

class SquareTopicFilterHideListener implements View.OnClickListener {
    final SquareTopicActivity activity;
    SquareTopicFilterHideListener(SquareTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.topicFragment != null) {
            activity.topicFragment.finishRefresh(false);
        }
    }
}
