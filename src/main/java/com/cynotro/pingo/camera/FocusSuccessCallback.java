/*
 * Receives the camera's autofocus result and passes it on to the camera manager as a FOCUS_SUCCESS
 * camera state change.
 */
package com.cynotro.pingo.camera;

import android.hardware.Camera;

class FocusSuccessCallback implements Camera.AutoFocusCallback {

    final CameraManager cameraManager;

    FocusSuccessCallback(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        cameraManager.notifyCameraStateChanged(CameraManager.CameraStateListener.CameraState.FOCUS_SUCCESS);
    }
}
