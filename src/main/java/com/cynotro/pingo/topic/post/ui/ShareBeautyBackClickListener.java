/*
 * Click handler that starts the share screen's exit animation and does nothing else.
 */
package com.cynotro.pingo.topic.post.ui;

import android.view.View;

class ShareBeautyBackClickListener implements View.OnClickListener {
    final ShareBeautyActivity activity;

    ShareBeautyBackClickListener(ShareBeautyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.playExitAnimation();
    }
}
