/*
 * When run, reports a failed picture to the given CameraPictureCallback by calling its onError
 * with code 0, on whichever thread runs it.
 */
package com.cynotro.pingo.camera;

class FailedCaptureRunnable implements Runnable {

    final CameraManager cameraManager;
    private final CameraManager.CameraPictureCallback callback;
    
    FailedCaptureRunnable(CameraManager cameraManager, CameraManager.CameraPictureCallback callback) {
        super();
        this.cameraManager = cameraManager;
        this.callback = callback;
    }
    
    @Override
    public void run() {
        callback.onError(0);
    }
}
