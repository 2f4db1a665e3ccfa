/*
 * Toggles the two cover overlays of one album cell around the loading of its photo: both are shown
 * when loading starts and hidden when it completes.
 */
package com.cynotro.pingo.profile.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.cynotro.common.image.ImageLoadListener;

class AlbumImageLoadListener implements ImageLoadListener {

    private final String url;
    private final UserAlbumAdapter.AlbumViewHolder holder;

    final UserAlbumAdapter adapter;

    AlbumImageLoadListener(UserAlbumAdapter adapter, String url, UserAlbumAdapter.AlbumViewHolder holder) {
        this.adapter = adapter;
        this.url = url;
        this.holder = holder;
    }

    @Override
    public void onLoadingStarted(String s, View view) {
        // The URL is compared with the one captured at construction, so a callback for another
        // URL, such as after the holder was rebound, leaves the covers alone. Failure and cancel
        // never hide them.
        if (s.equals(url)) {
            holder.coverDownView.setVisibility(View.VISIBLE);
            holder.coverUpView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadingFailed(String s, View view, int i) {
    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        if (s.equals(url)) {
            holder.coverDownView.setVisibility(View.GONE);
            holder.coverUpView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadingCancelled(String s, View view) {
    }
}
