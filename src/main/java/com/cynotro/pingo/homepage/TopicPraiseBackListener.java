/*
 * Back-button handler that closes the praise list screen.
 */
package com.cynotro.pingo.homepage;

import android.view.View;

class TopicPraiseBackListener implements View.OnClickListener {

    final TopicPraiseActivity activity;

    TopicPraiseBackListener(final TopicPraiseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Closes through the activity's closeSelf method.
        activity.closeSelf();
    }
}
