/*
 * When run, asks the controller to create its camera again, always with the back-facing camera id
 * fixed here.
 */
package com.cynotro.pingo.camera;

import android.hardware.Camera;

class CameraRestartTask implements Runnable {
    final CameraController controller;
    CameraRestartTask(CameraController controller) {
        this.controller = controller;
    }
    @Override
    public void run() {
        controller.createCameraStub(Camera.CameraInfo.CAMERA_FACING_BACK);
    }
}
