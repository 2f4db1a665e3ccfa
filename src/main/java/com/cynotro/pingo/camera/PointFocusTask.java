/*
 * Captures a tap position at construction and, when run, passes it to controller.focusAt(x, y), so
 * a focus request can be queued together with its coordinates.
 */
package com.cynotro.pingo.camera;

class PointFocusTask implements Runnable {
    private final float focusY;
    private final float focusX;
    final CameraController controller;

    PointFocusTask(CameraController controller, float focusX, float focusY) {
        this.controller = controller;
        this.focusX = focusX;
        this.focusY = focusY;
    }

    @Override
    public void run() {
        controller.focusAt(focusX, focusY);
    }
}
