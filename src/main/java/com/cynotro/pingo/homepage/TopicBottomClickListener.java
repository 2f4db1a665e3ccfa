/*
 * Click handler in the topic detail screen that closes the activity.
 */
package com.cynotro.pingo.homepage;

import android.view.View;

class TopicBottomClickListener implements View.OnClickListener {

    final TopicDetailActivity activity;

    TopicBottomClickListener(final TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Closes through the activity's own closeActivity method.
        activity.closeActivity();
    }
}
