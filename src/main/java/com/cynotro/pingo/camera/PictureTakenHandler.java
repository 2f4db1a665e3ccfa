/*
 * Receives the JPEG bytes from CameraManager.takePicture and decodes them to a bitmap. It rotates
 * the bitmap by the manager's adjusted orientation, mirrors it for a front camera, and saves it to
 * the path from PathConfig.getPhotoPath. The caller's PhotoCallback gets that path when
 * BitmapUtils.saveBitmap returns 0, and onPhotoFailed(0) otherwise. The preview is then restarted
 * in every case.
 */
package com.cynotro.pingo.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;

import com.cynotro.common.config.PathConfig;
import com.cynotro.common.util.BitmapUtils;

class PictureTakenHandler implements Camera.PictureCallback {

    final CameraManager manager;
    private final CameraManager.PhotoCallback photoCallback;

    PictureTakenHandler(CameraManager manager, CameraManager.PhotoCallback photoCallback) {
        this.manager = manager;
        this.photoCallback = photoCallback;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {

        // If decoding fails, the failed photo callback is called; preview is still restarted below.
        Bitmap orignalBm = BitmapFactory.decodeByteArray(data, 0, data.length);

        // 保存图片
        if (orignalBm != null) {
            Matrix m = new Matrix();
            m.reset();

            // 获取旋转角度，并把bitmap旋转到原本的方向
            m.setRotate(manager.getAdjustedOrientation(manager.cameraInfos[manager.cameraId]));

            // 是前置摄像头，同时把bitmap翻转回原本的方向
            Camera.CameraInfo info = new Camera.CameraInfo();
            // Camera info is queried again for the same cameraId that chose the rotation above.
            Camera.getCameraInfo(manager.cameraId, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
            {
                // For the front camera, the image is mirrored
                // horizontally after the rotation.
                m.postScale(-1f, 1f);
            }

            Bitmap resizeBm = Bitmap.createBitmap(
                    orignalBm, 0, 0, orignalBm.getWidth(), orignalBm.getHeight(), m, true);

            String photoPath = PathConfig.getPhotoPath();
            int result = BitmapUtils.saveBitmap(resizeBm, photoPath);
            if (result == 0) {
                photoCallback.onPhotoSaved(photoPath);
            } else {
                photoCallback.onPhotoFailed(0);
            }
        } else {
            photoCallback.onPhotoFailed(0);
        }

        // Android stops the preview after a picture is taken, so restarting it here keeps the
        // manager's PREVIEW state accurate. manager.camera must still be open at this point.
        manager.camera.stopPreview();
        manager.camera.startPreview();
    }

}
