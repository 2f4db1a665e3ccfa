/*
 * Wraps controller.autoFocus() in a Runnable so the call can be queued and run later.
 */
package com.cynotro.pingo.camera;

class CameraFocusTask implements Runnable {
    final CameraController controller;
    CameraFocusTask(CameraController controller) {
        this.controller = controller;
    }
    @Override
    public void run() {
        controller.autoFocus();
    }
}
