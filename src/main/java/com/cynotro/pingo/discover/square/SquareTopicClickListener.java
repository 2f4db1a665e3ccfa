/*
 * Click handler that closes the topic screen by calling the activity's finishActivity on any tap.
 */
package com.cynotro.pingo.discover.square;

import android.view.View;

class SquareTopicClickListener implements View.OnClickListener {
    final SquareTopicActivity activity;
    SquareTopicClickListener(SquareTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishActivity();
    }
}
