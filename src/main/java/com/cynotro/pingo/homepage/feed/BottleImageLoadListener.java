/*
 * Image-load listener for a bottle image: it shows a progress bar while loading, then hides it. On
 * success the image is shown center-cropped; on failure a fallback drawable is shown
 * center-inside.
 */
package com.cynotro.pingo.homepage.feed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cynotro.common.image.ImageLoadListener;
import com.cynotro.pingo.R;

class BottleImageLoadListener implements ImageLoadListener {

    private final ProgressBar progressBar;
    private final String url;
    private final ImageView imageView;

    BottleImageLoadListener(ProgressBar progressBar, String url, ImageView ivBottle) {
        this.progressBar = progressBar;
        this.url = url;
        this.imageView = ivBottle;
    }

    @Override
    public void onLoadingStarted(final String imageUri, View view) {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, int failReason) {
        // Failure and cancel events act only when their URI matches the URL given at construction.
        // Start and completion events act for any URI.
        if (imageUri.equals(url)) {
            imageView.setImageResource(R.drawable.ic_home_pic_fail);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        progressBar.setVisibility(View.INVISIBLE);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        if (imageUri.equals(url)) {
            progressBar.setVisibility(View.INVISIBLE);
        }
    }
}
