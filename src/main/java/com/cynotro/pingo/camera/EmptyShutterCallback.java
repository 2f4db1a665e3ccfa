package com.cynotro.pingo.camera;

import android.hardware.Camera;

/**
 * A {@link Camera.ShutterCallback} that does nothing.
 */
class EmptyShutterCallback implements Camera.ShutterCallback {

    final CameraManager cameraManager;

    EmptyShutterCallback(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    @Override
    public void onShutter() {
        // Do nothing !
    }
}
