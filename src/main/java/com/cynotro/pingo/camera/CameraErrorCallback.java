/*
 * Camera error hook: it releases the failing camera, marks the controller UNINIT, and then reports
 * UNKNOW_ERROR whatever the platform error code was.
 */
package com.cynotro.pingo.camera;

import android.hardware.Camera;

class CameraErrorCallback implements Camera.ErrorCallback {
    final CameraController controller;
    CameraErrorCallback(CameraController controller) {
        this.controller = controller;
    }
    @Override
    public void onError(int error, Camera camera) {
        // With a null camera the state is left as it is, but the error is still reported.
        if (camera != null) {
            camera.release();
            controller.state = CameraController.CameraState.UNINIT;
        }

        controller.notifyError(CameraController.CameraCallback.ErrorCode.UNKNOW_ERROR);
    }
}
