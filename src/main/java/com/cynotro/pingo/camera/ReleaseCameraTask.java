/*
 * Wraps controller.closeCamera() in a Runnable so the call can be queued and run later.
 */
package com.cynotro.pingo.camera;

class ReleaseCameraTask implements Runnable {
    final CameraController controller;
    ReleaseCameraTask(CameraController controller) {
        this.controller = controller;
    }
    @Override
    public void run() {
        controller.closeCamera();
    }
}
