/*
 * On a camera error, releases the camera that reported it and sets the manager's state to UNINIT.
 * It then sends EVENT_CAMERA_ERROR to the status listener, if one is set.
 */
package com.cynotro.pingo.camera;

import android.hardware.Camera;

class CameraErrorHandler implements Camera.ErrorCallback {

    final CameraManager manager;

    CameraErrorHandler(CameraManager manager) {
        this.manager = manager;
    }

    @Override
    public void onError(int error, Camera camera) {
        if (camera != null) {
            camera.release();
            manager.state = CameraManager.CameraState.UNINIT;
        }

        // 回调一个错误
        if (manager.statusListener != null) {
            manager.statusListener.onStatusChanged(CameraManager.StatusListener.EVENT_CAMERA_ERROR);
        }
    }

}
