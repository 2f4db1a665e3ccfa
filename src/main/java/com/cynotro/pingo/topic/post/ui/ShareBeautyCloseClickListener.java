/*
 * Click handler that starts the share screen's exit animation; it behaves the same as the back
 * handler.
 */
package com.cynotro.pingo.topic.post.ui;

import android.view.View;

class ShareBeautyCloseClickListener implements View.OnClickListener {
    final ShareBeautyActivity activity;

    ShareBeautyCloseClickListener(ShareBeautyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.playExitAnimation();
    }
}
