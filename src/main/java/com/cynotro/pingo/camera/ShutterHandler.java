/*
 * Shutter callback passed to takePicture; the shutter moment triggers no action.
 */
package com.cynotro.pingo.camera;

import android.hardware.Camera;

class ShutterHandler implements Camera.ShutterCallback {

    final CameraManager manager;

    ShutterHandler(CameraManager manager) {
        this.manager = manager;
    }

    @Override
    public void onShutter() {
    }

}
