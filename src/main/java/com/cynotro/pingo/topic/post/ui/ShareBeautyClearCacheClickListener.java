/*
 * Click handler that resets the share-beauty cache's notify-again flag, then starts the share
 * screen's exit animation.
 */
package com.cynotro.pingo.topic.post.ui;

import android.view.View;

import com.cynotro.pingo.cache.flags.ShareBeautyCache;

class ShareBeautyClearCacheClickListener implements View.OnClickListener {
    final ShareBeautyActivity activity;

    ShareBeautyClearCacheClickListener(ShareBeautyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ShareBeautyCache.resetNotifyAgain();
        activity.playExitAnimation();
    }
}
