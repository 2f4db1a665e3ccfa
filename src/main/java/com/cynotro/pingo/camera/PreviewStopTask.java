/*
 * Wraps controller.stopPreview() in a Runnable so the call can be queued and run later.
 */
package com.cynotro.pingo.camera;

class PreviewStopTask implements Runnable {
    final CameraController controller;

    PreviewStopTask(CameraController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.stopPreview();
    }
}
