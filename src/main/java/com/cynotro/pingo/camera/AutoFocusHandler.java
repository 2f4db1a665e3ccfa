/*
 * Forwards the end of each autofocus run to the manager's status listener as EVENT_FOCUSED. The
 * success flag is ignored, so a failed focus is reported the same way.
 */
package com.cynotro.pingo.camera;

import android.hardware.Camera;

class AutoFocusHandler implements Camera.AutoFocusCallback {

    final CameraManager manager;

    AutoFocusHandler(CameraManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {

        if (manager.statusListener != null) {
            manager.statusListener.onStatusChanged(CameraManager.StatusListener.EVENT_FOCUSED);
        }
    }

}
