/*
 * Turns a loaded image into a blurred background for the profile layout's carousel view. A
 * cancelled load schedules BackgroundReloadTask to call loadBackground again about 30 ms later.
 */
package com.cynotro.pingo.profile.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;

import com.cynotro.common.image.ImageLoadListener;
import com.cynotro.common.util.BitmapUtils;

class BackgroundImageListener implements ImageLoadListener {

    final ProfileUserInfoLayout profileLayout;

    BackgroundImageListener(ProfileUserInfoLayout profileLayout) {
        this.profileLayout = profileLayout;
    }

    @Override
    public void onLoadingStarted(String s, View view) {
    }

    @Override
    public void onLoadingFailed(String s, View view, int i) {
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        if (bitmap != null) {

            Bitmap map = BitmapUtils.blur(bitmap);
            // A null blur result leaves the current background in place.
            if (map != null) {
                Drawable drawable = new BitmapDrawable(map);
                this.profileLayout.carouselView.setBackgroundDrawable(drawable);
            }
        }
    }

    @Override
    public void onLoadingCancelled(String s, View view) {
        Runnable r = new BackgroundReloadTask(this);
        // new Handler() binds to the looper of the calling thread, so the reload task later runs
        // on that same thread.
        Handler handler = new Handler();
        handler.postDelayed(r, 30);
    }
}
