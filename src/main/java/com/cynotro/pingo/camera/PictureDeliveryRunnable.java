/*
 * Carries a processed picture to the caller's CameraPictureCallback when run. A non-null bitmap
 * goes to onPictureTaken and null becomes onError with code 0; PictureTakenCallback posts it on
 * the manager's handler.
 */
package com.cynotro.pingo.camera;

import android.graphics.Bitmap;

class PictureDeliveryRunnable implements Runnable {
    private final Bitmap bitmap;
    private final CameraManager.CameraPictureCallback callback;

    PictureDeliveryRunnable(Bitmap bitmap, CameraManager.CameraPictureCallback callback) {
        super();
        this.bitmap = bitmap;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (bitmap != null) {
            callback.onPictureTaken(bitmap);
        } else {
            callback.onError(0);
        }
    }
}
