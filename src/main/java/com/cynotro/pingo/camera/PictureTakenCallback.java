/*
 * Handles the image bytes the camera returns after a capture. It decodes them, rotates them by the
 * manager's photo rotation for the current camera, mirrors front-camera shots and posts the result
 * to the caller's callback on the manager's handler. It then restarts the preview, sets the
 * manager's state to PREVIEW and reports whether that restart worked. It reads cameraId,
 * cameraInfos, camera, handler and state directly from the shared CameraManager.
 */
package com.cynotro.pingo.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;

import com.cynotro.common.log.Logger;

class PictureTakenCallback implements Camera.PictureCallback {

    final CameraManager cameraManager;
    private final CameraManager.CameraPictureCallback callback ;

    PictureTakenCallback(CameraManager cameraManager, CameraManager.CameraPictureCallback callback) {
        super();
        this.cameraManager = cameraManager;
        this.callback = callback ;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {

        Bitmap photo = BitmapFactory.decodeByteArray(data, 0, data.length);

        // If the bytes do not decode, the callback is handed null, which it reports as an error;
        // the preview restart below still runs.
        if (null != photo) {

            Matrix mtx = new Matrix();
            mtx.reset();
            // The angle comes from the manager, using the info of the active camera; setRotate
            // replaces the identity matrix left by reset.
            int orientation = cameraManager.getPhotoRotation(cameraManager.cameraInfos[cameraManager.cameraId]);
            mtx.setRotate(orientation);
            //前置摄像头 做水平翻转
            Camera.CameraInfo facingInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraManager.cameraId, facingInfo);
            if (Camera.CameraInfo.CAMERA_FACING_FRONT == facingInfo.facing) {
                // postScale applies the mirror after the rotation, so the flip runs along the x
                // axis of the already rotated image.
                mtx.postScale(-1, 1);
            }
            // createBitmap sizes the output to the transformed bounds, so a 90-degree turn of a
            // 640x480 photo yields 480x640; filtering is on to smooth resampling.
            Bitmap rotatedPhoto = Bitmap.createBitmap(photo, 0, 0,
                    photo.getWidth(), photo.getHeight(), mtx, true);

            // Posting makes the caller's callback run on the handler's thread instead of the
            // camera callback's thread.
            cameraManager.handler.post(new PictureDeliveryRunnable(rotatedPhoto, callback));
        } else {
            cameraManager.handler.post(new PictureDeliveryRunnable(null, callback));
        }

        boolean success = true;

        // The camera stops its preview after taking a picture, so the preview is stopped and
        // started again to resume it.
        try {
            cameraManager.camera.stopPreview();
            cameraManager.camera.startPreview();
            cameraManager.state = CameraManager.State.PREVIEW;
        } catch (Exception e) {
            Logger.log(CameraManager.TAG, "startPreView OtherException");
            success = false;
        }

        // If either preview call throws, START_PREVIEW_FIAL is reported and state keeps whatever
        // value it had before.
        if (success) {
            cameraManager.notifyCameraStateChanged(CameraManager.CameraStateListener.CameraState.START_PREVIEW_SUCCESS);
        } else {
            cameraManager.notifyCameraStateChanged(CameraManager.CameraStateListener.CameraState.START_PREVIEW_FIAL);
        }
    }
}
