/*
 * Image load listener whose callbacks all do nothing. The manager passes it when preloading group
 * icons and link images, where only filling the image loader's cache matters and no result is
 * handled.
 */
package com.cynotro.pingo.topic.post.sticker;

import android.graphics.Bitmap;
import android.view.View;

import com.cynotro.common.image.ImageLoadListener;

class NoOpImageListener implements ImageLoadListener {
    
    final StickerManager manager;
    
    NoOpImageListener(StickerManager manager){
        this.manager = manager;
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
    }

    @Override
    public void onLoadingStarted(String s, View view) {
    }

    @Override
    public void onLoadingCancelled(String s, View view) {
    }

    @Override
    public void onLoadingFailed(String s, View view, int i) {
    }
}
