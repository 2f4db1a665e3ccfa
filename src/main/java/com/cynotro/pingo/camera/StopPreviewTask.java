/*
 * Wraps controller.closeCamera() in a Runnable so the call can be queued and run later.
 */
package com.cynotro.pingo.camera;

class StopPreviewTask implements Runnable {

    final CameraController controller;

    StopPreviewTask(CameraController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.closeCamera();
    }
}
