/*
 * Wraps controller.startPreview() in a Runnable so the call can be queued and run later.
 */
package com.cynotro.pingo.camera;

class PreviewStartTask implements Runnable {
    final CameraController controller;
    PreviewStartTask(CameraController controller) {
        this.controller = controller;
    }
    @Override
    public void run() {
        controller.startPreview();
    }
}
