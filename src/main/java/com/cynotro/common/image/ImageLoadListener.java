package com.cynotro.common.image;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Callbacks of one image load. failReason is ImageLoader.FAIL_FILE_NOT_EXIST when the file is gone
 * (locally, or on the server), ImageLoader.FAIL_OTHER otherwise.
 */
public interface ImageLoadListener {

    void onLoadingStarted(String imageUri, View view);

    void onLoadingFailed(String imageUri, View view, int failReason);

    void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

    void onLoadingCancelled(String imageUri, View view);
}
