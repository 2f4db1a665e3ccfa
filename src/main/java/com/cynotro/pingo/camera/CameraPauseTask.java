/*
 * Wraps controller.pause() in a Runnable so the call can be queued and run later.
 */
package com.cynotro.pingo.camera;

class CameraPauseTask implements Runnable {
    final CameraController controller;
    CameraPauseTask(CameraController controller) {
        this.controller = controller;
    }
    @Override
    public void run() {
        controller.pause();
    }
}
