/*
 * When run, hands result code 0 to the picture callback supplied at construction; run() does
 * nothing else.
 */
package com.cynotro.pingo.camera;

class CameraCallbackTask implements Runnable {

    private final CameraController.CameraPictureCallback callback;
    final CameraController controller;

    CameraCallbackTask(CameraController controller, CameraController.CameraPictureCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onResult(0);
    }
}
