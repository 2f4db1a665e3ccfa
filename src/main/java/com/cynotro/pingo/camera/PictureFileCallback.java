/*
 * Adapts CameraManager's file-based photo callback to the controller's bitmap callback: it decodes
 * the saved file and reports the bitmap, and it passes failures on as error codes.
 */
package com.cynotro.pingo.camera;

import android.graphics.Bitmap;

import com.cynotro.common.util.BitmapUtils;

/**
 * Hands the photo CameraManager saved to a CameraController.CameraPictureCallback as a bitmap.
 */
class PictureFileCallback implements CameraManager.PhotoCallback {

    private final CameraController.CameraPictureCallback callback;

    PictureFileCallback(CameraController.CameraPictureCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPhotoSaved(String savePath) {
        Bitmap bitmap = BitmapUtils.decodeFile(savePath);
        if (bitmap != null) {
            callback.onPictureTaken(bitmap);
        } else {
            // A file that decodes to null is reported with error code 0.
            callback.onPictureFailed(0);
        }
    }

    @Override
    public void onPhotoFailed(int errCode) {
        callback.onPictureFailed(errCode);
    }
}
